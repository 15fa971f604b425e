/*
 * Runs one guitar lesson as a 3D scene: it loads guitar, stage, marker and pedal models into the
 * shared world, uploads their textures on the GL thread, and builds a 45-step PointAnimation that
 * walks through nine chord text groups. Work is split across threads. initScene builds the views,
 * onRendererStarted starts sound loading and builds the animation, onLoadComplete fills the world,
 * and onFrameStart uploads textures before drawing. Touches arrive through onPickEnd, where a
 * pedal tap switches sound bank and pedal texture, and a fret tap places a note unless the
 * sequence is running.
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

public class Lesson3Activity extends JumpStartActivity {

	/**
	 * Static, so it outlives one activity instance; initScene refills it only while it is null,
	 * and the first placed note clears it.
	 */
	private static String[] welcomeLines;
	/**
	 * Filled in onLoadComplete; it is read nowhere else.
	 */
	private m0[] stageModels = null;
	/**
	 * Kept as a field so togglePedalTexture can retexture every pedal after a bank switch.
	 */
	private m0[] pedalModels = null;
	/**
	 * Stays null until initScene runs, so onRendererStarted checks it before writing to it.
	 */
	private TextView descView = null;
	/**
	 * Stays null until buildAnimation runs from onRendererStarted, so StartAnimation and
	 * ContinueAnimation do nothing before then.
	 */
	private FretSequence animation = null;
	/**
	 * Written into lessonNameView by initScene.
	 */
	private String lessonName = "Lesson 3";
	
	
	// Pedal Buttons            
	private void togglePedalTexture(){
		// A tap while sounds are still loading is ignored, so no second load starts on top of the
		// first.
		if (soundsLoading) return;
		
		unloadSounds();
		// soundBank only cycles between 0 and 1; for example 1 becomes 2 and wraps to 0.
		soundBank++;
		if (soundBank > 1) soundBank = 0;
		// Texture work is queued onto the GL thread. The runnable reads soundBank when it runs,
		// not when it is queued.
		glView.queueEvent(new Runnable() {
            @Override 
            public void run() {
            	// onFrameStart registers the texture for the new bank first, so the name given to
            	// v0 below is already uploaded.
            	onFrameStart();
            	// The name passed to n is the texture of the bank being left. With soundBank 0, n
            	// gets "pedalatlaslight" and the pedals get "pedalatlas".
            	if (soundBank == 0) z0.f().n("pedalatlaslight");
            	else z0.f().n("pedalatlas");
            	
                for (int n = 0; n < pedalModels.length; n++) {
                	if (soundBank == 0) pedalModels[n].v0("pedalatlas");
                	else pedalModels[n].v0("pedalatlaslight");
                }
            }});	
		
		// Reloads sounds for the new bank, passing 5 where onRendererStarted passes 1.
		startSoundLoading(soundBank, 50, 5);
		
	}

	
	@Override
	protected void onPickStart(Object[] selected, float x, float y) {
	}
	
	/**
	 * Handler for the continue button; it asks a running or paused sequence to restart its current
	 * step.
	 */
	public void ContinueAnimation(View v){	
		
		if (animation != null){
			animation.requestRestart();
		}
	}
	@Override
	protected void onPickEnd(Object[] selected, float x, float y, float distance,long millis) {
		if(selected == null){
			return;
		}
		
		// Picks farther than 3.5 scene units are dropped, so a tap can only hit notes close to the
		// camera.
		if (distance > 3.5f){
			return;// Avoid touch on far away notes
		}
		
		// The picked object is expected at index 1 of the selected array and must be an m0, or the
		// cast throws.
		selectedNote = (m0) selected[1];
		if(selectedNote == null)
			return;
		
		
		Log.d("jpct", "obj picked: "+selectedNote.I());
		// Toggle pedal texture
		if (selectedNote.I().contains("pedal_"))	
			this.togglePedalTexture();
		
		// Only pick names containing "_fret" go on to place a note; a pedal pick without it stops
		// here after its toggle.
		if (!selectedNote.I().contains("_fret"))
			return;
		
		// Note taps are ignored while the sequence is running, so they cannot interfere with a
		// playing sequence.
		if (Lesson3Activity.this.sequence != null){
			if (Lesson3Activity.this.sequence.isRunning()){
				return;
			}
			
		}
	
		placeNote(selectedNote, true, true, true, false);
		// The first placed note clears the welcome lines, so a later onLoadComplete no longer
		// preselects the first fret model.
		welcomeLines = null;

	}

	/**
	 * Handler for the start button. It clears all placed notes, then stops the sequence if it is
	 * running or starts it if not, so the one button works as both start and stop.
	 */
	public void StartAnimation(View v){
		CleanAllNotes(v);
		if (animation != null){
			if (animation.isRunning()){
				animation.stopSequence(this);
			} else {
				animation.startSequence(this, glView);
			}
		}
	}

	/**
	 * Inner class, so it can reach the activity's loading flag, descView and findViewById. It
	 * changes the next and start buttons to match the sequence state.
	 */
	public class PointAnimation extends FretSequence {

		PointAnimation(int size) {
			super(size);

		}
		@Override
		public void startSequence(JumpStartActivity act, GLSurfaceView glView) { 
			// While loading is true, the start is refused and the user is told to wait;
			// super.startSequence is not called.
			if (loading == true){
				descView.setText("Please tap on start when the \"Please Wait\" message is gone.");
				return;
			}

 			
			super.startSequence(act, glView);
			 // Button changes run on the UI thread because startSequence can be called from
			 // elsewhere. Any exception from the lookups is caught and dropped, and the sequence
			 // stays started.
			 act.runOnUiThread(new Runnable(){
				public void run() {
					try{
					 ((Button)findViewById(R.id.ButtonNext)).setVisibility(View.VISIBLE);
					 ((Button)findViewById(R.id.buttonStart)).setText("Stop");
					}catch(Exception e){}
				}
			});
		}
		
		@Override
		public void stopSequence(Activity act) {
			// Stops the sequence first, then hides the next button and sets the start button label
			// back to "Start" on the UI thread.
			super.stopSequence(act);
			act.runOnUiThread(new Runnable(){
			public void run() {
				try{
				 ((Button)findViewById(R.id.ButtonNext)).setVisibility(View.GONE);
				 ((Button)findViewById(R.id.buttonStart)).setText("Start");
				}catch(Exception e){}
			}
		}); 
		}

	}
	
	
	
	private void buildAnimation() {

		// The size 45 gives step indices 0 to 44, and every setFret index below must stay inside
		// that range. Each chord group opens with a step carrying camera, position and rotation,
		// and closes with a 120000 step. The groups are chords1 0–5, chords2 6–11, chords3 12–17,
		// chords4 18–23, chords5 24–28, chords6 29–33, chords7 34–38, chords8 39–42, chords9 43,
		// and the closing text at 44.
		animation = this.new PointAnimation(45);
		// Each group's opening step is the only kind that passes camera. All of them use the same
		// position 4.57727, 7.22513, 8.59352 and rotation 180, 0, 0.
		animation.setFret(0, camera, xTracker, yTracker, descView, 1000);
		animation.setFretPosition(0, 4.57727f, 7.22513f, 8.59352f);
		animation.setFretRotation(0, 180, 0, 0);
		animation.setFretText(0, getResources().getString(R.string.lesson3_chords1));
		animation.setFretInfo(0, 3, 5, true, true, true);
		
		animation.setFret(1, null, xTracker, yTracker, descView, 1000);
		animation.setFretText(1, getResources().getString(R.string.lesson3_chords1));
		animation.setFretInfo(1, 2, 4, true, true, false);
		
		animation.setFret(2, null, xTracker, yTracker, descView, 1000);
		animation.setFretText(2, getResources().getString(R.string.lesson3_chords1));
		animation.setFretInfo(2, 0, 3, true, true, false);
		
		// Steps 3 to 5 repeat the setFretInfo values of steps 0 to 2 (3,5 then 2,4 then 0,3), but
		// pass 10 instead of 1000 to setFret.
		animation.setFret(3, camera, xTracker, yTracker, descView, 10);
		animation.setFretPosition(3, 4.57727f, 7.22513f, 8.59352f);
		animation.setFretRotation(3, 180, 0, 0);
		animation.setFretText(3, getResources().getString(R.string.lesson3_chords1));
		animation.setFretInfo(3, 3, 5, true, true, true);
		
		animation.setFret(4, null, xTracker, yTracker, descView, 10);
		animation.setFretText(4, getResources().getString(R.string.lesson3_chords1));
		animation.setFretInfo(4, 2, 4, true, true, false);
		
		animation.setFret(5, null, xTracker, yTracker, descView, 120000);
		animation.setFretText(5, getResources().getString(R.string.lesson3_chords1));
		animation.setFretInfo(5, 0, 3, true, true, false);
		
		animation.setFret(6, camera, xTracker, yTracker, descView, 1000);
		animation.setFretPosition(6, 4.57727f, 7.22513f, 8.59352f);
		animation.setFretRotation(6, 180, 0, 0);
		animation.setFretText(6, getResources().getString(R.string.lesson3_chords2));
		animation.setFretInfo(6, 3, 5, true, true, true);
		
		animation.setFret(7, null, xTracker, yTracker, descView,1000);
		animation.setFretText(7, getResources().getString(R.string.lesson3_chords2));
		animation.setFretInfo(7, 1, 4, true, true, false);
		
		animation.setFret(8, null, xTracker, yTracker, descView, 1000);
		animation.setFretText(8, getResources().getString(R.string.lesson3_chords2));
		animation.setFretInfo(8, 0, 3, true, true, false);
		
		animation.setFret(9, camera, xTracker, yTracker, descView, 10);
		animation.setFretPosition(9, 4.57727f, 7.22513f, 8.59352f);
		animation.setFretRotation(9, 180, 0, 0);
		animation.setFretText(9, getResources().getString(R.string.lesson3_chords2));
		animation.setFretInfo(9, 3, 5, true, true, true);
		
		animation.setFret(10, null, xTracker, yTracker, descView, 10);
		animation.setFretText(10, getResources().getString(R.string.lesson3_chords2));
		animation.setFretInfo(10, 1, 4, true, true, false);
		
		animation.setFret(11, null, xTracker, yTracker, descView, 120000);
		animation.setFretText(11, getResources().getString(R.string.lesson3_chords2));
		animation.setFretInfo(11, 0, 3, true, true, false);
		
		// From chords3 onward every step passes 10 to setFret except the closing 120000 step.
		animation.setFret(12, camera, xTracker, yTracker, descView, 10);
		animation.setFretPosition(12, 4.57727f, 7.22513f, 8.59352f);
		animation.setFretRotation(12, 180, 0, 0);
		animation.setFretText(12, getResources().getString(R.string.lesson3_chords3));
		animation.setFretInfo(12, 0, 6, true, true, true);
		
		animation.setFret(13, null, xTracker, yTracker, descView, 10);
		animation.setFretText(13, getResources().getString(R.string.lesson3_chords3));
		animation.setFretInfo(13, 2, 5, true, true, false);
		
		animation.setFret(14, null, xTracker, yTracker, descView, 10);
		animation.setFretText(14, getResources().getString(R.string.lesson3_chords3));
		animation.setFretInfo(14, 2, 4, true, true, false);
		
		animation.setFret(15, null, xTracker, yTracker, descView, 10);
		animation.setFretText(15, getResources().getString(R.string.lesson3_chords3));
		// Groups 3 to 7 each make one setFretInfoExtended call with true as the extra argument, at
		// steps 15, 21, 27, 32 and 38.
		animation.setFretInfoExtended(15, 1, 3, true, true, false, true);
		
		animation.setFret(16, null, xTracker, yTracker, descView, 10);
		animation.setFretText(16, getResources().getString(R.string.lesson3_chords3));
		animation.setFretInfo(16, 0, 2, true, true, false);
		
		animation.setFret(17, null, xTracker, yTracker, descView, 120000);
		animation.setFretText(17, getResources().getString(R.string.lesson3_chords3));
		animation.setFretInfo(17, 0, 1, true, true, false);
		
		animation.setFret(18, camera, xTracker, yTracker, descView, 10);
		animation.setFretPosition(18, 4.57727f, 7.22513f, 8.59352f);
		animation.setFretRotation(18, 180, 0, 0);
		animation.setFretText(18, getResources().getString(R.string.lesson3_chords4));
		animation.setFretInfo(18, 0, 6, true, true, true);
		
		animation.setFret(19, null, xTracker, yTracker, descView, 10);
		animation.setFretText(19, getResources().getString(R.string.lesson3_chords4));
		animation.setFretInfo(19, 2, 5, true, true, false);
		
		animation.setFret(20, null, xTracker, yTracker, descView, 10);
		animation.setFretText(20, getResources().getString(R.string.lesson3_chords4));
		animation.setFretInfo(20, 2, 4, true, true, false);
		
		animation.setFret(21, null, xTracker, yTracker, descView, 10);
		animation.setFretText(21, getResources().getString(R.string.lesson3_chords4));
		animation.setFretInfoExtended(21, 0, 3, true, true, false, true);
		
		animation.setFret(22, null, xTracker, yTracker, descView, 10);
		animation.setFretText(22, getResources().getString(R.string.lesson3_chords4));
		animation.setFretInfo(22, 0, 2, true, true, false);
		
		animation.setFret(23, null, xTracker, yTracker, descView, 120000);
		animation.setFretText(23, getResources().getString(R.string.lesson3_chords4));
		animation.setFretInfo(23, 0, 1, true, true, false);
		
		animation.setFret(24, camera, xTracker, yTracker, descView, 10);
		animation.setFretPosition(24, 4.57727f, 7.22513f, 8.59352f);
		animation.setFretRotation(24, 180, 0, 0);
		animation.setFretText(24, getResources().getString(R.string.lesson3_chords5));
		animation.setFretInfo(24, 0, 5, true, true, true);
		
		animation.setFret(25, null, xTracker, yTracker, descView, 10);
		animation.setFretText(25, getResources().getString(R.string.lesson3_chords5));
		animation.setFretInfo(25, 2, 4, true, true, false);
		
		animation.setFret(26, null, xTracker, yTracker, descView, 10);
		animation.setFretText(26, getResources().getString(R.string.lesson3_chords5));
		animation.setFretInfo(26, 2, 3, true, true, false);
		
		animation.setFret(27, null, xTracker, yTracker, descView, 10);
		animation.setFretText(27, getResources().getString(R.string.lesson3_chords5));
		animation.setFretInfoExtended(27, 2, 2, true, true, false, true);
		
		animation.setFret(28, null, xTracker, yTracker, descView, 120000);
		animation.setFretText(28, getResources().getString(R.string.lesson3_chords5));
		animation.setFretInfo(28, 0, 1, true, true, false);
		
		animation.setFret(29, camera, xTracker, yTracker, descView, 10);
		animation.setFretPosition(29, 4.57727f, 7.22513f, 8.59352f);
		animation.setFretRotation(29, 180, 0, 0);
		animation.setFretText(29, getResources().getString(R.string.lesson3_chords6));
		animation.setFretInfo(29, 0, 5, true, true, true);
		
		animation.setFret(30, null, xTracker, yTracker, descView, 10);
		animation.setFretText(30, getResources().getString(R.string.lesson3_chords6));
		animation.setFretInfo(30, 2, 4, true, true, false);
		
		animation.setFret(31, null, xTracker, yTracker, descView, 10);
		animation.setFretText(31, getResources().getString(R.string.lesson3_chords6));
		animation.setFretInfo(31, 2, 3, true, true, false);
		
		animation.setFret(32, null, xTracker, yTracker, descView, 10);
		animation.setFretText(32, getResources().getString(R.string.lesson3_chords6));
		animation.setFretInfoExtended(32, 1, 2, true, true, false, true);
		
		animation.setFret(33, null, xTracker, yTracker, descView, 120000);
		animation.setFretText(33, getResources().getString(R.string.lesson3_chords6));
		animation.setFretInfo(33, 0, 1, true, true, false);
		
		animation.setFret(34, camera, xTracker, yTracker, descView, 10);
		animation.setFretPosition(34, 4.57727f, 7.22513f, 8.59352f);
		animation.setFretRotation(34, 180, 0, 0);
		animation.setFretText(34, getResources().getString(R.string.lesson3_chords7));
		animation.setFretInfo(34, 0, 4, true, true, true);
		
		animation.setFret(35, null, xTracker, yTracker, descView, 10);
		animation.setFretText(35, getResources().getString(R.string.lesson3_chords7));
		animation.setFretInfo(35, 2, 3, true, true, false);
		
		animation.setFret(36, null, xTracker, yTracker, descView, 10);
		animation.setFretText(36, getResources().getString(R.string.lesson3_chords7));
		animation.setFretInfo(36, 3, 2, true, true, false);
		
		animation.setFret(37, null, xTracker, yTracker, descView, 10);
		animation.setFretText(37, getResources().getString(R.string.lesson3_chords7));
		// Step 37 gets only setFret and its text; step 38 closes chords7 with the extended info
		// call.
		animation.setFret(38, null, xTracker, yTracker, descView, 120000);
		animation.setFretText(38, getResources().getString(R.string.lesson3_chords7));
		animation.setFretInfoExtended(38, 2, 1, true, true, false, true);
		
		
		animation.setFret(39, camera, xTracker, yTracker, descView, 10);
		animation.setFretPosition(39, 4.57727f, 7.22513f, 8.59352f);
		animation.setFretRotation(39, 180, 0, 0);
		animation.setFretText(39, getResources().getString(R.string.lesson3_chords8));
		animation.setFretInfo(39, 0, 4, true, true, true);
		
		animation.setFret(40, null, xTracker, yTracker, descView, 10);
		animation.setFretText(40, getResources().getString(R.string.lesson3_chords8));
		animation.setFretInfo(40, 2, 3, true, true, false);
		
		animation.setFret(41, null, xTracker, yTracker, descView, 10);
		animation.setFretText(41, getResources().getString(R.string.lesson3_chords8));
		animation.setFretInfo(41, 3, 2, true, true, false);
		
		animation.setFret(42, null, xTracker, yTracker, descView, 120000);
		animation.setFretText(42, getResources().getString(R.string.lesson3_chords8));
		animation.setFretInfo(42, 1, 1, true, true, false);
		
		// Step 43 holds only the chords9 text, with no camera, position, rotation or info calls.
		animation.setFret(43, null, xTracker, yTracker, descView, 120000);
		animation.setFretText(43, getResources().getString(R.string.lesson3_chords9));
		
		
		// The last step shows a fixed end message and passes 50 to setFret.
		animation.setFret(44, null, xTracker, yTracker, descView, 50);
		animation.setFretText(44, "End of Lesson. Tap start to watch it again.");
		
		Log.d("gjumpstart","No Animation Points: " + 44);
		// Hands the finished sequence to the base activity. Building it before this call means the
		// base class never sees a half-filled sequence.
		setAnimation(animation);
	}

	@Override
	public void onLoadComplete() {
	
		// Runs after the scene's models can be loaded. Every model set loaded here is added to the
		// shared world, apart from the markers.
		world.t(210, 210, 210);
		fretModels = loadModels( "fender.ser", 1f);
		for (int n = 0; n < fretModels.length; n++) {
			fretModels[n].v0("fenderuv");
			fretModels[n].h();
			fretModels[n].z0();
			// Fret models are renamed with a "guitar_" prefix. The "fret" and "Body" checks below
			// run on the prefixed name, which still contains the original.
			fretModels[n].q0("guitar_" + fretModels[n].I()); 
			// Names containing "fret" get p0(1) and all other guitar parts get p0(0); this splits
			// the frets from the other guitar parts.
			if (!fretModels[n].I().contains("fret")) 
				fretModels[n].p0(0);
			else fretModels[n].p0(1);
			world.a(fretModels[n]);
			 if (fretModels[n].I().contains("Body")) bodyModel = fretModels[n];
		}
		
		
		stageModels = loadModels("stage.ser", 1f);
		for (int n = 0; n < stageModels.length; n++) {
			stageModels[n].v0("scenetex");
			stageModels[n].h();
			stageModels[n].z0();
			world.a(stageModels[n]);
		}
		
		
		noteModels = loadModels("marker.ser", 1f);
		// noteModels[0] is the fallback pending note, so the marker file must yield at least one
		// model. The loop then replaces it with the last model whose name contains "generic".
		pendingNote = noteModels[0];
		for (int n = 0; n < noteModels.length; n++){
			noteModels[n].v0("markersuv");
			noteModels[n].h();
			noteModels[n].q();
			// Every marker gets s0 with a zero vector and C0 with w0.f(200, 0, 0). Marker models
			// are not added to the world here.
			noteModels[n].s0(new w0(0.0f, 0f, 0f));
			if (noteModels[n].I().contains("generic")) pendingNote = noteModels[n];
			noteModels[n].C0(w0.f(200.0f, 0f, 0f));
		}
		
		pedalModels = loadModels("pedal.ser", 1f);
		for (int n = 0; n < pedalModels.length; n++) {
			// The pedal texture follows the current bank, the same rule onFrameStart uses when it
			// uploads.
			if (soundBank == 0) pedalModels[n].v0("pedalatlas");
			else pedalModels[n].v0("pedalatlaslight");
			pedalModels[n].h();
			pedalModels[n].z0();
			// This "pedal_" prefix is what onPickEnd checks to start togglePedalTexture.
			pedalModels[n].q0("pedal_" + pedalModels[n].I());
			pedalModels[n].p0(1);
			world.a(pedalModels[n]);
		}
		
		if(welcomeLines != null){
			String[] lines = welcomeLines;
			// initScene's welcome text has no newline, so splitting it gives a single line that
			// contains "Welcome". That makes the first loaded guitar model the selected note until
			// a fret tap clears welcomeLines.
			if(lines[0].contains("Welcome")){
				selectedNote = fretModels[0];
			}
		}
	}

	
	@Override
	public void onFrameStart() {
		// Texture names are checked each frame, so a texture is added only when z0.f().c returns
		// false for its name. This covers the first frame and the new bank after a pedal toggle.
		boolean textureUploadRq = false;
		if (!z0.f().c("fenderuv")) { // upload Fender Texture
			z0.f().a("fenderuv",
					new x0(ResourcesCompat.getDrawable(getResources(),
					R.drawable.fenderuv, null)));
			textureUploadRq = true;
		}
		
		if (!z0.f().c("markersuv")) { // upload Marker Texture
			z0.f().a("markersuv",
					new x0(ResourcesCompat.getDrawable(getResources(),
					R.drawable.markers, null)));
			textureUploadRq = true;
		}
		
		if (!z0.f().c("scenetex")) { // upload Scene Texture
			z0.f().a("scenetex",
					new x0(ResourcesCompat.getDrawable(getResources(),
					R.drawable.scenetex, null)));
			textureUploadRq = true;
		}
		// upload Pedal Texture
			if (soundBank == 0) {
				if (!z0.f().c("pedalatlas")) { 
					z0.f().a("pedalatlas",
							new x0(ResourcesCompat.getDrawable(getResources(),
							R.drawable.pedalatlas, null)));
					textureUploadRq = true;
				}
			}
			else if (!z0.f().c("pedalatlaslight")){
				z0.f().a("pedalatlaslight",
						new x0(ResourcesCompat.getDrawable(getResources(),
								R.drawable.pedalatlaslight, null)));
				textureUploadRq = true;
				
			}
		
		// The follow-up calls run once per frame at most, however many textures were added in that
		// frame.
		if (textureUploadRq) {
			z0.f().b();
			c.c.a.h1.c_2.a();
		}

		// The texture memory log runs every frame, between i0.g(2) and i0.g(0).
		i0.g(2);
		c.c.a.h1.c_2.c();
		Log.d("jpct", "Memory usage by textures "
				+ z0.f().g());
		i0.g(0);
		
	}
	@Override
	protected void initScene(){
		// Sets up views before rendering: the GL surface goes into renderLayout, touches go to
		// SceneTouchListener, and descView shows a wait message until onRendererStarted replaces
		// it.
		viewTag = "VIEW3";
		
		setContentView(R.layout.lessonslayout);
		((TextView)findViewById(R.id.lessonNameView)).setText(lessonName);
		((LinearLayout) findViewById(R.id.renderLayout)).addView(glView);
		descView = (TextView) findViewById(R.id.descView);
		descView.setText("Please wait...");
		glView.setOnTouchListener(new SceneTouchListener());
		
		// Hide share button on BlackBerry
		if (AppUtils.isBlackBerry())
        	((Button)findViewById(R.id.ButtonShare)).setVisibility(View.GONE);
		
		// Filled only when null, so a value left by an earlier instance is kept; with no newline
		// the split yields one element.
		if(welcomeLines == null) welcomeLines = "Welcome. Tap on the labels!. Zoom in to ease selecting.".split("\n");
		initTuning();
		
	}

	@Override
	public void onRendererStarted(){
		super.onRendererStarted();
		// View changes run on the UI thread, since this callback comes from the renderer side.
		runOnUiThread(new Runnable() {
			public void run() {
				if (descView != null) descView.setText("In this lesson you will learn your first chords. Tap on start...");
				((Button) findViewById(R.id.buttonStart)).setVisibility(View.VISIBLE);
			}
		});
		// Sound loading starts with the current bank; togglePedalTexture restarts it with a
		// different third argument.
		startSoundLoading(soundBank, 50, 1);
		
		// The animation is built after the start button becomes visible, so a tap that comes first
		// finds animation null and does nothing.
		buildAnimation();
		
	}
	

	@Override
	public void updateScene() {
		// The wait text is drawn only while loading is still true and ready is already set.
		if (loading && ready) {
			renderer.textRenderer.drawText(renderer.graphics, "Please wait...", 5,
					renderer.textRenderer.lineHeight, 10, u0.k);
		}
	}
	
}
