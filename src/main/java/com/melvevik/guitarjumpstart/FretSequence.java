/*
 * Runs an array of FretAnimation steps one after another. startSequence renders step 0 on the GL
 * thread and keeps the screen on. update, called repeatedly, advances once the current step's
 * delay has elapsed or a restart was requested, and removes notes from the world as it goes.
 * Stepping past the last entry, or any exception while rendering, calls stopSequence, which clears
 * the screen flag and shows the last step's text.
 */
package com.melvevik.guitarjumpstart;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.widget.TextView;

import c.b.a.b_2;
import c.c.a.e_2;
import c.c.a.m0;

// plays a sequence of fret animations

public class FretSequence {
	/**
	 * Slots are null until setFret fills them. The other per-step setters index directly and throw
	 * for an empty or out-of-range slot.
	 */
	FretAnimation frets[];
	private int index=0;
	/**
	 * Equals the array length and bounds both the release loop and the end check.
	 */
	private int count;
	private boolean running=false;
	private boolean restartPending=false;
	
	FretSequence(int size)
	{
		frets = new FretAnimation[size];
		count=size;
	}
	public void setFret(int index,e_2 camera,b_2 xTracker,b_2 yTracker, TextView label, int delay)
	{
		if (index<frets.length) {
			frets[index] = new FretAnimation(camera, xTracker, yTracker, label, delay);
		}
	}
	public void requestRestart()
	{
		restartPending=true;
	}
	public void setFretPosition(int index,float x,float y,float z)
	{
		frets[index].setPosition(x, y, z);
	}
	public void setFretRotation(int index,float rotationX,float rotationY,float rotationZ)
	{
		frets[index].setRotation(rotationX, rotationY, rotationZ);
	}
	/**
	 * Attaches the note to the step at the current index, not to a chosen one.
	 */
	public void setNote(m0 note)
	{
		frets[index].note=note;
	}
	public void setFretMusic(int index, String musicFile)
	{
		frets[index].setMusic(musicFile);
	}
	public void setFretInfo(int index, int fret, int string, boolean soundNow, boolean keepNote, boolean clear)
	{
		frets[index].setFretInfo(fret, string, soundNow, keepNote, clear);
	}
	public void setFretInfoExtended(int index, int fret, int string, boolean soundNow, boolean keepNote, boolean clear, boolean extra)
	{
		frets[index].setFretInfoExtended(fret, string, soundNow, keepNote, clear, extra);
	}
	public void setFretText(int index, String text)
	{
		frets[index].setText(text);
	}
	public void showFretText(int index, Activity activity)
	{
		frets[index].updateLabel(activity);
	}
	public void update(final JumpStartActivity activity)
	{
		if (running==false)
		{
			return;
		}
		
		// A pending restart advances exactly like an elapsed delay; index is not reset here.
		if (frets[index].isDelayElapsed() || restartPending==true)
		{
			if (restartPending==true)
			{
				restartPending=false;
			}
			
			//remove current entity
			if (frets[index].note!=null && frets[index].keepNote==false)
			{
				activity.world.r(frets[index].note);
				frets[index].note=null;
			}
			
			//render next fret
			index++;
			// Example with count 3: when step 2 finishes, index becomes 3 and the sequence stops.
			if (index<count)
			{
				try {
					if (frets[index].clearPrevious==true)
					{
						releaseNotes(activity);
					}
					frets[index].render(activity);
				}
				catch (Exception ex)
				{
					stopSequence(activity);
				}
			}
			else
			{
				stopSequence(activity);
			}
		}
	}
	public void releaseNotes(final JumpStartActivity activity)
	{
		try {
			// A null slot throws here, which ends the loop early and leaves later notes in place.
			for (int i = 0; i < count; i++) {
				if (frets[i].note != null) {
					activity.world.r(frets[i].note);
					frets[i].note = null;
				}
			}
		}
		catch (Exception ex)
		{}
	}
	public boolean isRunning()
	{
		return running;
	}
	public void startSequence(final JumpStartActivity activity,GLSurfaceView glView)
	{
		index=0;
		running=true;
		restartPending=false;
		
		//turn on keep awake
		Runnable screenAction = new Runnable() {
		    @Override
		    public void run() {
		        activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		    }
		};
		// Window flags are changed on the UI thread, so the change is posted as a runnable.
		activity.runOnUiThread(screenAction);
		
		//start sequence
		glView.queueEvent(new Runnable() {
			// Runs on the GL thread, so the first step's release and render happen alongside the
			// other GL work.
			public void run() {
				
				releaseNotes(activity);
				frets[index].render(activity);
			}});
	}
	public void stopSequence(Activity activity)
	{
		//turn off keep awake
			Runnable screenAction = new Runnable() {
		    @Override
		    public void run() {
		        activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		    }
		};
		activity.runOnUiThread(screenAction);
		
		index=0;
		running=false;
		try {
			// Always shows the last step's text, even when stopping early. An empty last slot
			// throws and is ignored.
			showFretText(count - 1, activity);
		}
		catch (Exception ex)
		{}
	}
	
}
