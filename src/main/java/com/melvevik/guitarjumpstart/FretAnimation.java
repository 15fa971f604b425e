/*
 * Holds one step of a fretting animation: a camera pose, finger-tracker bounds and scale, a label
 * text, optional music and an optional note to place. render applies all of these in order and
 * records its start time on the uptime clock. isDelayElapsed later compares that start time with
 * duration to tell when the step is over. The setters only store values, so they must be called
 * before render for the step to use them.
 */
package com.melvevik.guitarjumpstart;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.TextView;

import c.b.a.b_2;
import c.c.a.e_2;
import c.c.a.m0;
import c.c.a.w0;

// used to animate fretting transitions

public class FretAnimation {
	/**
	 * Default camera pose used when setPosition and setRotation are not called. Rotations are in
	 * degrees and are converted in applyRotation.
	 */
	float positionX = -1.87f;
	float positionY = 7.22f;
	float positionZ = -9.6f;
	float rotationX = 171.980f;
	float rotationY = 8.915f;
	float rotationZ = 0.406f;
	/**
	 * Bounds passed to the trackers' h() and g() on each render.
	 */
	float xMin=-6.70f;
	float xMax=7.90f;
	float yMin=-3.95f;
	float yMax=10.0f;
	float xScale=1.0f;
	float yScale=1.0f;
	e_2 camera = null;
	b_2 xTracker;
	b_2 yTracker;
	long startTime;
	TextView label=null;
	m0 note = null;
	/**
	 * Step length in milliseconds on the uptime clock; the constructor replaces this default.
	 */
	int duration=1000;
	String text="animation text";
	String musicFile=null;
	String fretName=null;
	boolean soundNow=false;
	boolean keepNote=false;
	boolean clearPrevious=false;
	boolean extraFlag=false;
	
	
	FretAnimation(e_2 camera, b_2 xTracker, b_2 yTracker, TextView label, int duration)
	{
		this.camera=camera;
		this.xTracker=xTracker;
		this.yTracker=yTracker;
		this.label=label;
		this.duration=duration;
	}
	
	//apply camera rotations
	private void applyRotation(e_2 camera, float pitch, float yaw, float roll)
	{
		w0 axis_a=new w0(0,0,1);
		w0 axis_b=new w0(-0.0f,-1,-0.0f);
		camera.A(axis_a, axis_b);
		
	    yaw=yaw*-1f; //flip rotation on yaw	    
		camera.w((float)(yaw*Math.PI/180));
		camera.x((float)(roll*Math.PI/180));
		
		// With the default pitch 171.98 this gives 351.98 degrees, about 6.143 radians. The
		// default yaw 8.915 becomes -8.915 degrees, about -0.156 radians.
		pitch=((pitch+180f)*1f); //offset rotation on pitch		
		camera.v((float)(pitch*Math.PI/180));
		
	}
	public void setPosition(float x, float y, float z)
	{
		positionX=x;
		positionY=y;
		positionZ=z;
	}
	public void setRotation(float pitch, float yaw, float roll)
	{
		rotationX=pitch;
		rotationY=yaw;
		rotationZ=roll;
	}
	public void setMusic(String file)
	{
		musicFile=file;	
	}
	public void setFretInfo(int fret,int string,boolean now, boolean keep, boolean clear)
	{
		// Fret 3 on string 2 gives "guitar_fret3.002_". String 12 gives ".0012_", because "00"
		// is always prefixed.
		fretName="guitar_fret" + fret + ".00" + string + "_";
		soundNow=now;
		keepNote=keep;
		clearPrevious=clear;
	}
	public void setFretInfoExtended(int fret,int string,boolean now, boolean keep, boolean clear, boolean extra)
	{
		// Uses the same name format as setFretInfo, but unlike it also sets extraFlag, which
		// setFretInfo leaves at its current value.
		fretName="guitar_fret" + fret + ".00" + string + "_";
		soundNow=now;
		keepNote=keep;
		clearPrevious=clear;
		extraFlag=extra;
	}
	public void setText(String text)
	{
		this.text=text;
	}
	public void render(final JumpStartActivity activity)
	{
		// Taken first, so the step's duration counts from the start of render and includes the
		// work below.
		startTime = SystemClock.uptimeMillis();
		
		//Initialise the model matrix to set the object holding the mesh to its original position/rotation.
        
        if (camera!=null)
        {
        	// Skipped when there is no camera, and the finger move at the end is skipped with it.
        	camera.C(positionX,positionY,positionZ);
        	applyRotation(camera, rotationX, rotationY,rotationZ);
        }
        
        //Finger position and animation
        xTracker.h(xMin);
        // Each tracker gets its bounds and scale before a() runs.
        xTracker.g(xMax);
        yTracker.h(yMin);
        yTracker.g(yMax);
        
        xTracker.f(xScale);
        yTracker.f(yScale);
        
        //text
        updateLabel(activity);
        xTracker.a();
        yTracker.a();
        
        if (musicFile!=null)
        {
        	activity.playMusic(musicFile);
        }
        
        //note
        if (fretName!=null)
        {
        	m0 fret=activity.findNoteByName(fretName);
        	// A name with no matching note places nothing and is not reported.
        	if (fret!=null)
        	{
        		activity.placeNote(fret,true,true,soundNow,extraFlag);
        	}
        }
        //move fingers
        if (camera!=null)
        {
        	// The camera was positioned above, so this reads its new position.
        	moveFingers(camera.k().b,-0.01f,camera.k().c_4,0.01f);
        }
	}
	//Update label on UI thread
	public void updateLabel(Activity activity)
	{
		// The label is a view, so it is changed on the UI thread. render can run on the GL thread,
		// since FretSequence queues it there.
		Runnable labelAction = new Runnable() {
		    @Override
		    public void run() {
		    	if (label!=null)
		    	{
		    		label.setText(text);
		    	}
		    }
		};
		activity.runOnUiThread(labelAction);
	}
	public void moveFingers(float xValue,float xRate,float yValue,float yRate)
	{
		// A wall-clock timestamp, not the uptime clock used for startTime.
		long now=System.currentTimeMillis();
		
        // Both trackers get the same timestamp so their movements share one time base.
        xTracker.i(xValue, xRate, now);
        yTracker.i(yValue, yRate, now);

	}
	public boolean isDelayElapsed()
	{
		long elapsed = (SystemClock.uptimeMillis() - startTime);
		// The check is strictly greater: with duration 1000, 1000 ms elapsed returns false and
		// 1001 ms returns true. Before render, startTime is 0, so elapsed is the whole uptime.
		if (elapsed>duration)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
}
