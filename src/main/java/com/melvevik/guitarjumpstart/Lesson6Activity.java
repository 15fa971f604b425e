/*
 * Runs the sixth lesson screen: it loads guitar, stage, marker and pedal models into a 3D scene,
 * lets the user tap models to place notes or switch the pedal theme, and plays a prebuilt 109-step
 * sequence through seven rows of scale positions. initScene sets up the layout, and
 * onRendererStarted starts sound loading and calls buildAnimation. buildAnimation chains the seven
 * scaleRow builders by passing each one's returned index into the next. onFrameStart registers any
 * missing drawables under the keys that onLoadComplete and togglePedalTheme give to the models,
 * and soundBank decides which pedal key is used. The Start and Next buttons drive the sequence
 * through PlaybackController, which refuses to start while loading and keeps the button labels in
 * step with its state.
 */
package com.melvevik.guitarjumpstart;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import c.c.a.i0;
import c.c.a.m0;
import c.c.a.u0;
import c.c.a.w0;
import c.c.a.x0;
import c.c.a.z0;

import com.melvevik.guitarjumpstart.free.R;

public class Lesson6Activity extends JumpStartActivity {

	/**
	 * Models from stage.ser, added to the world in onLoadComplete and not touched again in this
	 * class.
	 */
	private m0 stageModels[] = null;
	/**
	 * Models from pedal.ser; togglePedalTheme gives them a new key on every switch, so this must
	 * hold the same models that onLoadComplete added to the world.
	 */
	private m0 pedalModels[] = null;
	
	/**
	 * Description view found in initScene; it is handed to every setFret call in the scale rows
	 * and written by onRendererStarted and by PlaybackController when a start is refused.
	 */
	private TextView descView = null;
	
	/**
	 *  Animated sequence of frets shown in this lesson 
	 */
	private FretSequence animation = null;
	
	private String title = "Lesson 6";     // shown in the lesson name view
		
	/**
	 * Adds 18 steps at indices startInterval+1 through startInterval+18 and returns the last index
	 * used. That value becomes the next row's startInterval. Every step gets "duration" except the
	 * final one, which gets lastInterval as its duration. Only the first and last steps pass the
	 * guitar along with a position and rotation; the steps in between pass null.
	 */
	private int scaleRowOne(int startInterval, int lastInterval, String text, int duration){
		// Pre-incrementing interval makes the first step land at startInterval+1, so a row that
		// starts from the previous row's return value never overwrites that row's last step.
		int interval = startInterval;
		// The opening and closing steps share position 2.57727, 7.22513, 8.59352 and rotation 180,
		// 0, 0, so the row ends where it began; only this opening step passes true as the fifth
		// setFretInfoExtended argument.
		animation.setFret(++interval, camera, xTracker, yTracker, descView, duration);
		animation.setFretPosition(interval, 2.57727f,7.22513f,8.59352f);
		animation.setFretRotation(interval, 180, 0, 0);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 5, 6, false, true, true,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 7, 6, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 8, 6, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 5, 5, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 7, 5, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 8, 5, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 5, 4, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 7, 4, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 9, 4, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 5, 3, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 7, 3, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 9, 3, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 6, 2, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 8, 2, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 10, 2, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 7, 1, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 8, 1, false, true, false,false);
		
		animation.setFret(++interval, camera, xTracker, yTracker, descView, lastInterval);
		animation.setFretPosition(interval, 2.57727f,7.22513f,8.59352f);
		animation.setFretRotation(interval, 180, 0, 0);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 10, 1, false, true, false,true);
		
		// Returns startInterval+18; because this is the last row buildAnimation builds,
		// buildAnimation adds one to this value to place its closing message step.
		return interval;
	}
	
	/**
	 * Adds 8 steps (startInterval+1 through startInterval+8) and returns the last index. Both
	 * camera steps use position 4.57727, 7.22513, 9.59352 with rotation 180, 0, 0, as scaleRowFour
	 * does, and its first two steps match that row's; the two rows first differ at the third step,
	 * where this one passes 2, 4 and scaleRowFour passes 1, 4.
	 */
	private int scaleRowTwo(int startInterval, int lastInterval, String text, int duration){
		int interval = startInterval;
		// Camera, position and rotation are set only on the opening and closing steps; the six
		// middle steps pass null and carry only text and their two integers.
		animation.setFret(++interval, camera, xTracker, yTracker, descView, duration);
		animation.setFretPosition(interval, 4.57727f,7.22513f,9.59352f);
		animation.setFretRotation(interval, 180, 0, 0);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 3, 5, false, true, true,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 0, 4, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 2, 4, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 3, 4, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 0, 3, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 2, 3, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 0, 2, false, true, false,true);
		
		animation.setFret(++interval, camera, xTracker, yTracker, descView, lastInterval);
		animation.setFretPosition(interval, 4.57727f,7.22513f,9.59352f);
		animation.setFretRotation(interval, 180, 0, 0);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 1, 2, false, true, false,true);
		
		return interval;
	}
	
	/**
	 * Adds 18 steps and returns startInterval+18. Its camera steps use position 1.57727, 7.22513,
	 * 8.59352, as scaleRowFive does, and the two rows share their first two steps (8, 6 and 10, 6)
	 * before diverging at the third, where this row passes 12, 6 and scaleRowFive passes 11, 6.
	 */
	private int scaleRowThree(int startInterval, int lastInterval, String text, int duration){
		int interval = startInterval;
		animation.setFret(++interval, camera, xTracker, yTracker, descView, duration);
		animation.setFretPosition(interval, 1.57727f,7.22513f,8.59352f);
		animation.setFretRotation(interval, 180, 0, 0);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 8, 6, false, true, true,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 10, 6, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 12, 6, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 8, 5, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 10, 5, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 12, 5, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 9, 4, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 10, 4, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 12, 4, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 9, 3, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 10, 3, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 12, 3, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 10, 2, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 12, 2, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 13, 2, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 10, 1, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 12, 1, false, true, false,false);
		
		animation.setFret(++interval, camera, xTracker, yTracker, descView, lastInterval);
		animation.setFretPosition(interval, 1.57727f,7.22513f,8.59352f);
		animation.setFretRotation(interval, 180, 0, 0);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 13, 1, false, true, false,true);
		
		return interval;
	}
	
	/**
	 * Adds 8 steps (startInterval+1 through startInterval+8) and returns the last index. Its
	 * opening and closing positions match scaleRowTwo.
	 */
	private int scaleRowFour(int startInterval, int lastInterval, String text, int duration){
		int interval = startInterval;
		animation.setFret(++interval, camera, xTracker, yTracker, descView, duration);
		animation.setFretPosition(interval, 4.57727f,7.22513f,9.59352f);
		animation.setFretRotation(interval, 180, 0, 0);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 3, 5, false, true, true,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 0, 4, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 1, 4, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 3, 4, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 0, 3, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 1, 3, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 3, 3, false, true, false,false);
		
		animation.setFret(++interval, camera, xTracker, yTracker, descView, lastInterval);
		animation.setFretPosition(interval, 4.57727f,7.22513f,9.59352f);
		animation.setFretRotation(interval, 180, 0, 0);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 1, 2, false, true, false,true);
		
		return interval;
	}
	
	/**
	 * Adds 18 steps and returns startInterval+18. It has the same shape as scaleRowThree: camera
	 * only on the first and last steps, the per-note duration on the first 17 steps and
	 * lastInterval on the last.
	 */
	private int scaleRowFive(int startInterval, int lastInterval, String text, int duration){
		int interval = startInterval;
		animation.setFret(++interval, camera, xTracker, yTracker, descView, duration);
		animation.setFretPosition(interval, 1.57727f,7.22513f,8.59352f);
		animation.setFretRotation(interval, 180, 0, 0);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 8, 6, false, true, true,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 10, 6, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 11, 6, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 8, 5, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 10, 5, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 11, 5, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 8, 4, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 10, 4, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 12, 4, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 8, 3, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 10, 3, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 12, 3, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 9, 2, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 11, 2, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 13, 2, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 10, 1, false, true, false,false);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 11, 1, false, true, false,false);
		
		animation.setFret(++interval, camera, xTracker, yTracker, descView, lastInterval);
		animation.setFretPosition(interval, 1.57727f,7.22513f,8.59352f);
		animation.setFretRotation(interval, 180, 0, 0);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 13, 1, false, true, false,true);
		
		return interval;
	}
	
	/**
	 * Adds 13 steps (startInterval+1 through startInterval+13) and returns the last index. Unlike
	 * the other rows, its first and last steps use their own rotation instead of 180, 0, 0.
	 */
	private int scaleRowSix(int startInterval, int lastInterval, String text, int duration){
		int interval = startInterval;
		// The first integer passed to setFretInfoExtended climbs by one from 1 to 13 across the 13
		// steps while the second stays 2, and every step passes true as the last argument.
		animation.setFret(++interval, camera, xTracker, yTracker, descView, duration);
		animation.setFretPosition(interval, 6.23065f,7.13554f,8.99419f);
		animation.setFretRotation(interval, 178.227f, -44.201f, 1.605f);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 1, 2, false, true, true,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 2, 2, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 3, 2, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 4, 2, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 5, 2, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 6, 2, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 7, 2, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 8, 2, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 9, 2, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 10, 2, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 11, 2, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 12, 2, false, true, false,true);
		
		animation.setFret(++interval, camera, xTracker, yTracker, descView, lastInterval);
		animation.setFretPosition(interval, 6.23065f,7.13554f,8.99419f);
		animation.setFretRotation(interval, 178.227f, -44.201f, 1.605f);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 13, 2, false, true, false,true);
		
		return interval;
	}
	
	/**
	 * Adds 25 steps and returns startInterval+25. The first integer runs 0 to 4 for second values
	 * 6, 5 and 4, 0 to 3 for 3, and 0 to 4 for 2, then a final 0, 1 closes the row. Every step
	 * passes true as the last argument, and the camera position's first coordinate is 4.47727
	 * rather than scaleRowTwo's 4.57727.
	 */
	private int scaleRowSeven(int startInterval, int lastInterval, String text, int duration){
		int interval = startInterval;
		animation.setFret(++interval, camera, xTracker, yTracker, descView, duration);
		animation.setFretPosition(interval, 4.47727f,7.22513f,9.59352f);
		animation.setFretRotation(interval, 180, 0, 0);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 0, 6, false, true, true,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 1, 6, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 2, 6, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 3, 6, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 4, 6, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 0, 5, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 1, 5, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 2, 5, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 3, 5, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 4, 5, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 0, 4, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 1, 4, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 2, 4, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 3, 4, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 4, 4, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 0, 3, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 1, 3, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 2, 3, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 3, 3, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 0, 2, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 1, 2, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 2, 2, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 3, 2, false, true, false,true);
		
		animation.setFret(++interval, null, xTracker, yTracker, descView, duration);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 4, 2, false, true, false,true);
		
		animation.setFret(++interval, camera, xTracker, yTracker, descView, lastInterval);
		animation.setFretPosition(interval, 4.47727f,7.22513f,9.59352f);
		animation.setFretRotation(interval, 180, 0, 0);
		animation.setFretText(interval, text);
		animation.setFretInfoExtended(interval, 0, 1, false, true, false,true);
		
		return interval;
	}
			
	/**
	 * Loads four model sets, configures each model, and passes the guitar, stage and pedal models
	 * to world.a; the marker models are configured but not added here.
	 */
	@Override
	public void onLoadComplete() {		
		world.t(210, 210, 210);
		
		// fretModels, noteModels, bodyModel, pendingNote and selectedNote are inherited fields
		// that this method fills.
		fretModels = loadModels("fender.ser",1);
		
		for (int i=0;i<fretModels.length;i++) {
			fretModels[i].v0("fenderuv");
			fretModels[i].h();
			fretModels[i].z0();
			// Each guitar model is given a "guitar_" prefix plus its current I() value through q0;
			// onPickEnd later acts only on picks whose I() contains "_fret" or "pedal_".
			fretModels[i].q0("guitar_"+fretModels[i].I());
						
			// Models whose I() contains "fret" get p0(1) and all others get p0(0); the test is a
			// case-sensitive substring match.
			if (!fretModels[i].I().contains("fret"))	fretModels[i].p0(0);
			else fretModels[i].p0(1);
			world.a(fretModels[i]);
			// If several models contain "Body", the last one in load order becomes bodyModel; if
			// none does, bodyModel keeps its previous value.
			if (fretModels[i].I().contains("Body")) bodyModel = fretModels[i];
		}
		
		// Stage models get the scenetex key, which onFrameStart registers, and are added to the
		// world without the q0 and p0 calls the guitar models get.
		stageModels = loadModels("stage.ser",1);
		for (int i=0;i<stageModels.length;i++) {
			stageModels[i].v0("scenetex");
			stageModels[i].h();
			stageModels[i].z0();
			world.a(stageModels[i]);
		}		
		
		noteModels = loadModels("marker.ser",1);
		// Reading index 0 before the loop means marker.ser must yield at least one model. The loop
		// then replaces this default with each model whose I() contains "generic", so the last
		// such model wins.
		pendingNote = noteModels[0]; // default to the first marker if generic not found 
		for (int i=0;i<noteModels.length;i++) {
			noteModels[i].v0("markersuv");
			noteModels[i].h();
			noteModels[i].q();
			// Unlike the guitar, stage and pedal models, marker models are never passed to world.a
			// in this method.
			noteModels[i].s0(new w0(0,0,0));
			if (noteModels[i].I().contains("generic")) pendingNote = noteModels[i];
			noteModels[i].C0(w0.f(200, 0, 0));
		}
		
		// load the pedal models
		pedalModels = loadModels("pedal.ser",1);
		for (int i=0;i<pedalModels.length;i++) {
			// The pedal key follows soundBank: 0 picks pedalatlas and any other value picks
			// pedalatlaslight, the same choice onFrameStart makes when it registers the drawable.
			if (soundBank==0) pedalModels[i].v0("pedalatlas");
			else pedalModels[i].v0("pedalatlaslight");
			pedalModels[i].h();
			pedalModels[i].z0();
			pedalModels[i].q0("pedal_"+pedalModels[i].I());
			pedalModels[i].p0(1);
			world.a(pedalModels[i]);
		}
		
		// helpLines is static, and onPickEnd clears it after the first placed note, so
		// fretModels[0] is preselected only while initScene's welcome text is still set.
		if (helpLines!=null && helpLines[0].contains("Welcome"))
			selectedNote = fretModels[0];
	}
	
	@Override
	public void onFrameStart () {
		// reload records whether any drawable was newly registered during this call; when every
		// key is already present it stays false, and z0.f().b() and c_2.a() are skipped.
		boolean reload = false;
		// Each key that z0.f().c reports missing gets a new x0 built from its drawable and is
		// registered under the same key that onLoadComplete passes to the models' v0 calls.
		if (!z0.f().c("fenderuv")) {
			z0.f().a("fenderuv", new x0(ResourcesCompat.getDrawable(
					getResources(), R.drawable.fenderuv, null)));
			reload = true;
		}
		if (!z0.f().c("markersuv")) {
			z0.f().a("markersuv", new x0(ResourcesCompat.getDrawable(
					getResources(), R.drawable.markers, null)));
			reload = true;
		}
		if (!z0.f().c("scenetex")) {
			z0.f().a("scenetex", new x0(ResourcesCompat.getDrawable(
					getResources(), R.drawable.scenetex, null)));
			reload = true;
		}
		
		
		// Only the pedal key for the current soundBank is checked, so after togglePedalTheme
		// changes the bank this method registers the other drawable on demand.
		if (soundBank==0) {
			if (!z0.f().c("pedalatlas")) {
				z0.f().a("pedalatlas", new x0(ResourcesCompat.getDrawable(
						getResources(), R.drawable.pedalatlas, null)));
				reload = true;
			}
		}else {
			if (!z0.f().c("pedalatlaslight")) {
				z0.f().a("pedalatlaslight", new x0(ResourcesCompat.getDrawable(
						getResources(), R.drawable.pedalatlaslight, null)));
				reload = true;
			}
		}
		
		if (reload) {
			z0.f().b();
			c.c.a.h1.c_2.a();			
		}		
		
		// These four calls run on every invocation, whether or not reload was set.
		i0.g(2);
		c.c.a.h1.c_2.c();
		Log.d("jpct", "Memory usage by textures " + z0.f()
				.g());
		i0.g(0);
	}
	
	/**
	 * Sets up the lesson layout, its views and the touch listener of the render view.
	 */
	@Override
	protected void initScene() {
		// attach our view 
		viewTag = "VIEW6";
		// The layout must be set first, since every findViewById below reads from it and returns
		// null before it is set.
		setContentView(R.layout.lessonslayout);
		
		TextView tv = (TextView) findViewById(R.id.lessonNameView);
		tv.setText(title);
		
		((LinearLayout)findViewById(R.id.renderLayout)).addView(glView);
		
		// The value stored here is what buildAnimation later passes into every step it builds.
		descView = (TextView) findViewById(R.id.descView);
		
		descView.setText("Please wait...");
		
		glView.setOnTouchListener(new JumpStartActivity.SceneTouchListener());
		
		if (AppUtils.isBlackBerry()) {
			Button share = (Button) findViewById(R.id.ButtonShare);
			share.setVisibility(View.GONE);
		}
		
		// if we do not have help text... use our welcome 
		if (helpLines==null)
			helpLines = "Welcome. Tap on the labels!. Zoom in to ease selecting.".
					split("\n");
		
		// initTuning runs last, after the views, touch listener and help text are in place.
		initTuning();
	}
	
	/**
	 * Left empty, so a pick has no effect until it ends in onPickEnd.
	 */
	@Override
	protected void onPickStart(Object obj[], float x, float y) {		
	}
	
	/**
	 * Reads obj[1] as the picked m0; x, y and time are not used.
	 */
	@Override
	protected void onPickEnd (Object obj[], float x, float y, float distance, long time) {
		// A null obj means nothing was hit. A pick whose distance is above 3.5 is ignored, so 3.5
		// still counts and 3.6 does not.
		if (obj==null) return;
		if (distance>3.5) return;
		
		// selectedNote is overwritten before the null check, so a hit whose second element is null
		// leaves selectedNote null; obj[1] must be an m0 or the cast throws ClassCastException.
		selectedNote = (m0) obj[1];
		if (selectedNote==null) return;	
		// else we hit an object
		Log.d("jpct", "obj picked: " + selectedNote.I());
		
		// A pedal hit switches the theme and then falls through to the "_fret" test, which returns
		// unless that same name also contains "_fret".
		if (selectedNote.I().contains("pedal_")) {
			togglePedalTheme();			
		}
		
		if (!selectedNote.I().contains("_fret")) return;		
		// No note is placed while the sequence is running.
		if (sequence!=null && sequence.isRunning()) return;
					
		placeNote(selectedNote, true, true, true, false);
		// Clearing helpLines stops onLoadComplete from preselecting fretModels[0] the next time
		// the scene loads, for as long as the process keeps this static field.
		helpLines = null;
		return;		
	}
	
	/**
	 * Public void method taking a View, the shape Android requires of an onClick handler; it does
	 * nothing until buildAnimation has created the sequence.
	 */
	public void ContinueAnimation(View v) {
		if (animation!=null) animation.requestRestart();		
	}
		
	/**
	 * CleanAllNotes runs before either branch, so it is called on both start and stop. The same
	 * button then stops a running sequence or starts an idle one.
	 */
	public void StartAnimation(View v) {
		CleanAllNotes(v);
		
		if(animation!=null){
			// Both branches reach the PlaybackController overrides, which also update the button
			// labels.
			if (animation.isRunning()) animation.stopSequence(this);
			else animation.startSequence(this, glView);
		}
	}
	
	private void buildAnimation(){
		// Starting at -1 lets the first row's pre-increment place its first step at index 0.
		int interval = -1; // base interval for notes		
		String scaleText = getResources().getString(R.string.lesson6_scales1);
		
		// noteDuration is passed as lastInterval, so each row's closing step gets 120000 instead
		// of the per-note duration.
		final int noteDuration = 120000;
		int duration = 300;
		
		// The capacity 109 equals the steps built below: 13 + 25 + 8 + 8 + 18 + 18 + 18 from the
		// seven rows plus the closing message step. Adding or removing steps means changing this
		// number too.
		animation = new PlaybackController(109);
		// Rows run in the order six, seven, two, four, three, five, one, each with the next
		// lesson6_scales string; with interval starting at -1, the returns are 12, 37, 45, 53, 71,
		// 89 and 107.
		interval = scaleRowSix(interval, noteDuration, scaleText, duration);
		scaleText = getResources().getString(R.string.lesson6_scales2);
		
		// Only the second row plays at 200 per step; the first uses 300 and all later rows use
		// 500.
		duration = 200;
		interval = scaleRowSeven(interval, noteDuration,scaleText, duration);
		
		scaleText = getResources().getString(R.string.lesson6_scales3);
		duration = 500;
		
		interval = scaleRowTwo(interval, noteDuration,scaleText, duration);
		scaleText = getResources().getString(R.string.lesson6_scales4);
		duration = 500;
		
		interval = scaleRowFour(interval, noteDuration,scaleText, duration);
		scaleText = getResources().getString(R.string.lesson6_scales5);
		duration = 500;
		
		interval = scaleRowThree(interval, noteDuration,scaleText, duration);
		scaleText = getResources().getString(R.string.lesson6_scales6);
		duration = 500;
		
		interval = scaleRowFive(interval, noteDuration,scaleText, duration);
		scaleText = getResources().getString(R.string.lesson6_scales7);
		duration = 500;
		
		interval = scaleRowOne(interval, noteDuration,scaleText, duration);
		// The closing message goes at 108, one past scaleRowOne's last step and the last index
		// that 109 slots allow.
		interval++;
		
		animation.setFret(interval, null, xTracker, yTracker, descView, 50);
		animation.setFretText(interval,"End of Lesson. Tap start to watch it again.");
		// interval+1 counts the steps because indices start at 0, so this logs 109.
		Log.d("gjumpstart","No Animation Points: " + (interval+1));
		// setAnimation is called only after all 109 steps are set.
		setAnimation(animation);		
	}
	
	/**
	 * Wraps FretSequence so that starting and stopping also update the Next and Start buttons; as
	 * an inner class it reads the outer activity's descView and findViewById.
	 */
	public class PlaybackController extends FretSequence {
		PlaybackController(int maxInterval) {
			super(maxInterval);
		}
		@Override
		public void startSequence(JumpStartActivity activity,GLSurfaceView glview) {			
			// While loading is true, the start is refused with a message and super.startSequence
			// is never reached, so the buttons keep their idle state.
			if (loading) {
				descView.setText("Please tap on start when the \"Please Wait\" message is gone.");				
				return;
			}
			super.startSequence(activity, glview);
			// Button changes are posted with runOnUiThread because Android views may only be
			// changed on the UI thread. Exceptions inside are swallowed, so a missing button
			// leaves its label unchanged while the sequence keeps running.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try{
						Button btn = (Button) findViewById(R.id.ButtonNext);
						btn.setVisibility(View.VISIBLE);
						btn = (Button) findViewById(R.id.buttonStart);
						btn.setText("Stop");
					}catch(Exception ex) {}
				}			
			});
		}
		@Override 
		public void stopSequence(final Activity activity) {
			// super.stopSequence runs before the UI update, and the update undoes what
			// startSequence did: Next is hidden and the Start label is restored.
			super.stopSequence(activity);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Button btn = (Button) findViewById(R.id.ButtonNext);
						btn.setVisibility(View.GONE);
						btn = (Button) findViewById(R.id.buttonStart);
						btn.setText("Start");
					}catch (Exception ex) {}
				}				
			});
		}
	}
	
	@Override
	public	void onRendererStarted() {
		super.onRendererStarted();
		// The Start button is made visible only here, once the renderer has started.
		runOnUiThread(new Runnable() {
			public void run() {
				if (descView!=null) descView.setText("Introduction to scales. Tap on start...");
				Button btn = (Button) findViewById(R.id.buttonStart);
				btn.setVisibility(View.VISIBLE);
			}		
		});
		// Loads sounds for the current soundBank with a count of 50, the same count
		// togglePedalTheme uses, then builds the 109-step sequence.
		startSoundLoading(soundBank, 50, 1);
		buildAnimation();
	}
	
	@Override
	public	void updateScene() {
		// The "Please wait..." text is drawn only while loading and ready are both true.
		if (loading && ready)
			renderer.textRenderer.drawText(renderer.graphics, "Please wait...", 5, 
					renderer.textRenderer.lineHeight, 10, u0.k);
		
	}
	
	/**
	 * Static, so it outlives a single activity instance. initScene fills it with the welcome text
	 * when null; that text has no newline, so split gives a one-element array. onLoadComplete
	 * checks its first line, and onPickEnd clears it after the first placed note.
	 */
	private static String [] helpLines = null;

	
	/**
	 * pedal clicked, set the next pedal theme.
	 */
	private void togglePedalTheme () {
		// Ignored while soundsLoading is true, so a second tap during loading cannot start a
		// second load or change the bank.
		if (soundsLoading) return;
		unloadSounds();
		
		// soundBank cycles 0, 1, 0: from 0 it becomes 1, and from 1 it becomes 2 and is reset to
		// 0.
		soundBank++;
		if (soundBank>1) soundBank=0;
		
		// The texture work is queued with GLSurfaceView.queueEvent to run on the render thread,
		// and it reads soundBank when it runs, by which time the new bank is already set.
		glView.queueEvent(new Runnable() {
			public void run() {
				// onFrameStart registers the drawable for the new bank if it is missing, and then
				// z0.f().n is called with the other bank's key.
				onFrameStart();				
				if (soundBank==0) z0.f().n("pedalatlaslight");
				else z0.f().n("pedalatlas");
				
				// each pedal need to use the correct theme 
				for (int i=0;i<pedalModels.length;i++) {
					// Gives every pedal the key for the new bank, matching the choice
					// onLoadComplete makes at load time.
					if (soundBank==0) pedalModels[i].v0("pedalatlas");
					else pedalModels[i].v0("pedalatlaslight");
				}				
			}
		});
		
		int soundsCount = 50;
		// Sound loading for the new bank starts right after queuing, with the same count of 50 as
		// onRendererStarted but 5 instead of 1 as the last argument.
		startSoundLoading(soundBank, soundsCount,5);
	}
}
