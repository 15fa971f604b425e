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
	 * render passes angleX..Z to the position setter C and offsetX..Z to applyRotation, so the "angles" are
	 * a position and the "offsets" are rotations in degrees.
	 */
	float angleX = -1.87f;
	float angleY = 7.22f;
	float angleZ = -9.6f;
	float offsetX = 171.980f;
	float offsetY = 8.915f;
	float offsetZ = 0.406f;
	float startX=-6.70f;
	float startY=7.90f;
	float endX=-3.95f;
	float endY=10.0f;
	float startScale=1.0f;
	float endScale=1.0f;
	e_2 guitar = null;
	b_2 leftFinger;
	b_2 rightFinger;
	long startTime;
	TextView label=null;
	m0 note = null;
	int duration=1000;
	String text="animation text";
	String texturePath=null;
	String resourceName=null;
	boolean mirrored=false;
	boolean muted=false;
	boolean clearPrevious=false;
	boolean extraFlag=false;
	
	
	/**
	 * duration is the delay in ms that must pass after render before isDelayElapsed returns true.
	 */
	FretAnimation(e_2 g, b_2 lf, b_2 rf, TextView label, int duration)
	{
		this.guitar=g;
		this.leftFinger=lf;
		this.rightFinger=rf;
		this.label=label;
		this.duration=duration;
	}
	
	//apply guitar rotations
	private void applyRotation(e_2 guitar, float pitch, float yaw, float roll)
	{
		w0 axis_a=new w0(0,0,1);
		w0 axis_b=new w0(-0.0f,-1,-0.0f);
		guitar.A(axis_a, axis_b);
		
	    // Yaw is negated and pitch shifted by 180 degrees before conversion to radians. With the
	    // defaults, pitch 171.98 becomes 351.98 degrees, about 6.143 rad, and yaw 8.915 becomes
	    // about -0.156 rad.
	    yaw=yaw*-1f; //flip rotation on yaw	    
		guitar.w((float)(yaw*Math.PI/180));
		guitar.x((float)(roll*Math.PI/180));
		
		pitch=((pitch+180f)*1f); //offset rotation on pitch		
		guitar.v((float)(pitch*Math.PI/180));
		
	}
	public void setAngles(float pitch, float yaw, float roll)
	{
		angleX=pitch;
		angleY=yaw;
		angleZ=roll;
	}
	public void setOffsets(float pitch, float yaw, float roll)
	{
		offsetX=pitch;
		offsetY=yaw;
		offsetZ=roll;
	}
	public void setTexture(String file)
	{
		texturePath=file;	
	}
	public void setFretInfo(int fret,int position,boolean mirror, boolean mute, boolean clear)
	{
		// Fret 3 at position 2 gives "guitar_fret3.002_". Position 12 gives ".0012_", because "00"
		// is always prefixed.
		resourceName="guitar_fret" + fret + ".00" + position + "_";
		mirrored=mirror;
		muted=mute;
		clearPrevious=clear;
	}
	public void setFretInfoExtended(int fret,int position,boolean mirror, boolean mute, boolean clear, boolean extra)
	{
		resourceName="guitar_fret" + fret + ".00" + position + "_";
		mirrored=mirror;
		muted=mute;
		clearPrevious=clear;
		extraFlag=extra;
	}
	public void setText(String text)
	{
		this.text=text;
	}
	public void render(final JumpStartActivity activity)
	{
		// Taken before any other work, so the time spent rendering counts toward the delay.
		startTime = SystemClock.uptimeMillis();
		
		//Initialise the model matrix to set the object holding the mesh to its original position/rotation.
        
        if (guitar!=null)
        {
        	guitar.C(angleX,angleY,angleZ);
        	applyRotation(guitar, offsetX, offsetY,offsetZ);
        }
        
        //Finger position and animation
        leftFinger.h(startX);
        leftFinger.g(startY);
        rightFinger.h(endX);
        rightFinger.g(endY);
        
        leftFinger.f(startScale);
        rightFinger.f(endScale);
        
        //text
        updateLabel(activity);
        leftFinger.a();
        rightFinger.a();
        
        if (texturePath!=null)
        {
        	activity.playMusic(texturePath);
        }
        
        //note
        if (resourceName!=null)
        {
        	// A note whose name is not found is skipped without error.
        	m0 note=activity.findNoteByName(resourceName);
        	if (note!=null)
        	{
        		activity.placeNote(note,true,true,mirrored,extraFlag);
        	}
        }
        //move fingers
        if (guitar!=null)
        {
        	// The guitar was positioned above, so this reads its new position.
        	moveFingers(guitar.k().b,-0.01f,guitar.k().c_4,0.01f);
        }
	}
	//Update label on UI thread
	public void updateLabel(Activity activity)
	{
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
	public void moveFingers(float startX,float startY,float endX,float endY)
	{
		// This is a wall-clock timestamp, not a length, and not the uptime clock used for
		// startTime.
		long duration=System.currentTimeMillis();
		
        leftFinger.i(startX, startY, duration);
        rightFinger.i(endX, endY, duration);

	}
	public boolean isDelayElapsed()
	{
		// The comparison is strict: with duration 1000, this is true only from 1001 ms onward.
		long elapsed = (SystemClock.uptimeMillis() - startTime);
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
