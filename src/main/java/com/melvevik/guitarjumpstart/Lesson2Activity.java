/*
 * Runs the second lesson, on tuning the guitar. Guitar frets, a stage, note markers and a pedal
 * are loaded; a tap on a fret places a note, and a tap on the pedal switches soundBank between 0
 * and 1. The Start button plays a 21-step TuneAnimation. initScene builds the layout and calls
 * initTuning, and onRendererStarted starts sound loading for the current soundBank and builds the
 * steps. onLoadComplete fills the inherited fretModels, noteModels and pendingNote. onFrameStart,
 * onLoadComplete and togglePedalTexture share the texture names, choosing the pedal texture from
 * soundBank. The nested TuneAnimation refuses to start while loading and keeps the Start/Stop and
 * Next buttons in step with the sequence.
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

import com.melvevik.guitarjumpstart.free.R;

import c.c.a.i0;
import c.c.a.m0;
import c.c.a.u0;
import c.c.a.w0;
import c.c.a.x0;
import c.c.a.z0;

public class Lesson2Activity extends JumpStartActivity {
	/**
	 * Static, so it survives recreation. initScene sets the welcome text only when it is null, and
	 * onLoadComplete preselects the first fret model only when its first line contains "Welcome".
	 */
	private static String[] descLines;

	// Models
	private m0 [] stageModels  = null;
	private m0[] pedalModels   = null;
	private TextView descView           = null;
	/**
	 * Built in buildTuningAnimation, which onRendererStarted calls. StartAnimation and
	 * ContinueAnimation do nothing while it is null.
	 */
	private FretSequence animation      = null;
	private String lessonTitle = "Lesson 2";
	
	@Override
	protected void onPickStart(Object[] result, float x, float y)
	{

	}

	
	/**
	 * On ending of tap, places a note on the picked fret
	 */
	@Override
	protected void onPickEnd(Object[] result, float x, float y, float length, long time)
	{
		if(result == null)
			return;
		
		// Picks whose length exceeds 3.5 are ignored, as in Lesson 1.
		if(length > 3.5f)
			return;
		
		selectedNote = (m0)result[1];
		if(selectedNote != null)
		{
			Log.d("jpct","obj picked: " + selectedNote.I());
			
			// Pedal clicked
			if(selectedNote.I().contains("pedal_")){
				// A pedal hit switches soundBank. The fret test below then returns for the pedal
				// unless its I() string also contains "_fret".
				togglePedalTexture();
			}
			
			// Fret clicked
			if(selectedNote.I().contains("_fret") == false)
				return;
		
			// Ignore taps while an animation runs
			if((sequence != null) && sequence.isRunning())
				return;
			
			// Reached only for a fret pick while no sequence is running.
			placeNote(selectedNote, true, true,true,false);
			
			// With descLines null, the next initScene puts the welcome lines back, so
			// onLoadComplete preselects fretModels[0] again.
			descLines = null;
		}//end if			
	}

	@Override
	protected void initScene(){
		viewTag = "VIEW2";
		setContentView(R.layout.lessonslayout);
		
		TextView texW = (TextView) findViewById(R.id.lessonNameView);
		texW.setText(lessonTitle);
		
		LinearLayout rl = (LinearLayout) findViewById(R.id.renderLayout);
		rl.addView(glView);
		
		descView = (TextView) findViewById(R.id.descView);
		descView.setText("Please wait...");
		glView.setOnTouchListener(new SceneTouchListener());
		
		if(AppUtils.isBlackBerry()){
			Button shareBtn = (Button) findViewById(R.id.ButtonShare);
			shareBtn.setVisibility(View.GONE); // make the button nonexistent
		}
		
		if(descLines == null)
			descLines = "Welcome. Tap on the labels!. Zoom in to ease selecting.".split("\n");
		
		initTuning();
	} //inLayout
	
	@Override
	public void onLoadComplete() {
		
		// Setting global colors of the 3D scene
		world.t(210, 210, 210);
		
		// This is the same guitar file Lesson 1 loads. Here, models whose I() contains "fret" get
		// p0(1) and all others get p0(0).
		fretModels = loadModels("fender.ser",1f);

		for(int i = 0; i< fretModels.length; i++){
			fretModels[i].v0("fenderuv");
			fretModels[i].h();
			fretModels[i].z0();
			fretModels[i].q0("guitar_" + fretModels[i].I());
			
			if(fretModels[i].I().contains("fret") == false)
				fretModels[i].p0(0);
			else
				fretModels[i].p0(1);
			
			world.a(fretModels[i]);
			
			if(fretModels[i].I().contains("Body"))
				bodyModel = fretModels[i];
		}
		
		stageModels = loadModels("stage.ser",1f);

		for(int i = 0; i< stageModels.length; i++){
			stageModels[i].v0("scenetex");
			stageModels[i].h();
			stageModels[i].z0();
			world.a(stageModels[i]);
		}
		
		noteModels = loadModels("marker.ser",1f);

		// pendingNote starts as the first marker and is replaced by each marker whose I() contains
		// "generic", so the last such marker wins. An empty marker array throws here.
		pendingNote = noteModels[0];
		for(int i = 0; i< noteModels.length; i++){
			noteModels[i].v0("markersuv");
			noteModels[i].h();
			noteModels[i].q();
			noteModels[i].s0(new w0(0f,0f,0f));
			if(noteModels[i].I().contains("generic"))
				pendingNote = noteModels[i];
			noteModels[i].C0( w0.f(200f,0f,0f));
		}
				
		pedalModels = loadModels("pedal.ser",1f);
		for(int i = 0; i< pedalModels.length; i++){
			// The texture chosen here must match the one onFrameStart added for the same
			// soundBank.
			if(soundBank == 0)
				pedalModels[i].v0("pedalatlas");
			else
				pedalModels[i].v0("pedalatlaslight");
			
			pedalModels[i].h();
			pedalModels[i].z0();
			pedalModels[i].q0("pedal_" + pedalModels[i].I());
			pedalModels[i].p0(1);
			world.a(pedalModels[i]);
		}		
		
		// descLines here is either null or the welcome lines, since those are its only two
		// assignments in this class.
		if( (descLines != null) && (descLines[0].contains("Welcome")))
			selectedNote = fretModels[0];
	}// end onLoadComplete()

	@Override	
	public void onFrameStart(){
		// state becomes 1 only when a texture is added during this call, so the two calls after
		// the texture checks are skipped once every needed texture exists.
		int state = 0;

		if(!z0.f().c("fenderuv")){
			z0.f().a(
					"fenderuv",  // Texture name
					new x0(ResourcesCompat.getDrawable(getResources(), R.drawable.fenderuv,null)));
			state = 1;
		}
		
		if(!z0.f().c("markersuv")){
			z0.f().a(
					"markersuv",  // Texture name
					new x0(ResourcesCompat.getDrawable(getResources(), R.drawable.markers,null)));
			state = 1;
		}

		if(!z0.f().c("scenetex")){
			z0.f().a(
					"scenetex",  // Texture name
					new x0(ResourcesCompat.getDrawable(getResources(), R.drawable.scenetex,null)));
			state = 1;
		}
		
		// Only the texture for the current soundBank is added. togglePedalTexture calls this
		// again after flipping the state, which adds the other one.
		if(soundBank == 0){
			if(!z0.f().c("pedalatlas")){
				z0.f().a(
						"pedalatlas",  // Texture name
						new x0(ResourcesCompat.getDrawable(getResources(), R.drawable.pedalatlas,null)));
				state = 1;
			}
		}else{
			if(!z0.f().c("pedalatlaslight")){
				z0.f().a(
						"pedalatlaslight",  // Texture name
						new x0(ResourcesCompat.getDrawable(getResources(), R.drawable.pedalatlaslight,null)));
				state = 1;
			}
		}// end if state
		
		if(state != 0){
			z0.f().b();
			c.c.a.h1.c_2.a();
		}
		// Unlike the block above, this part runs on every call: i0.g(2) and i0.g(0) bracket
		// c_2.c() and a log of z0.f().g().
		i0.g(2);		
		c.c.a.h1.c_2.c();
		Log.d("jpct", "Memory usage by textures " + z0.f().g());
		i0.g(0);
	}// end onFrameStart()
	
	@Override
	public void onRendererStarted(){
		super.onRendererStarted();
		// findViewById results and TextView changes are handled on the UI thread, so both the text
		// and the Start button's visibility are set inside this runnable.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(descView != null)
					descView.setText("In this lesson you will learn how to tune your guitar. Tap on start...");
					
				Button btn = (Button)findViewById(R.id.buttonStart);
				btn.setVisibility(View.VISIBLE);		
			}
		});
		
		// Sound loading for the current bank starts here with arguments 50 and 1;
		// togglePedalTexture restarts it with 50 and 5.
		startSoundLoading(soundBank, 50, 1);		
		
		// The animation is built here, so a StartAnimation call before the renderer starts finds
		// animation null and does nothing.
		buildTuningAnimation();
	} // end onRenderStarted
	
	@Override
	public void updateScene(){
		if(loading && ready)
			renderer.textRenderer.drawText(renderer.graphics, "Please wait...", 5, 
				renderer.textRenderer.lineHeight, 10, u0.k);
	}

	
	/**
	 * Tap on start button, toggle the animation
	 */
	public void StartAnimation(View view) {
		// Clean all notes and sounds
		CleanAllNotes(view);
		
		// Start or stop animation
		if(animation != null){
			// isRunning decides the toggle: a running sequence is stopped and an idle one started.
			// TuneAnimation.startSequence may still refuse while loading.
			if(animation.isRunning())
				animation.stopSequence(this);
			else
				animation.startSequence(this, glView);
		}
	}
	
	
	/**
	 * Passes a Next button tap to requestRestart. TuneAnimation shows that button only after a
	 * sequence has started.
	 */
	public void ContinueAnimation(View view){
		if(animation != null)
			animation.requestRestart();
	}

	/**
	 * Switches the pedal between its two textures and reloads the sounds
	 */		
	private void togglePedalTexture(){
		
		// Do nothing if loading still in progress
		if(soundsLoading)
			return;
		
		// Remove all potential sounds
		unloadSounds();
		
		// Toggle pedal texture state
		soundBank++;
		// soundBank cycles 0, 1, 0, and so on.
		if(soundBank > 1)
			soundBank = 0;
		
		// Texture work is queued to the GL render thread. soundBank is read there when the
		// runnable runs, after the increment above.
		glView.queueEvent(new Runnable() {
			@Override
			public void run() {						
				// Calling onFrameStart adds the texture for the new soundBank if it is absent, so
				// that texture exists before the pedals switch to it below.
				onFrameStart();
									
				// Disable previous texture
				if(soundBank == 0)
					z0.f().n("pedalatlaslight");
				else
					z0.f().n("pedalatlas");
		
				// Enable new texture
				for(int i = 0; i < pedalModels.length; i++){
					// Each pedal model gets the texture name matching soundBank, while the other
					// name has just been passed to n().
					if(soundBank == 0)
						pedalModels[i].v0("pedalatlas");
					else
						pedalModels[i].v0("pedalatlaslight");						
				} // end for loop
			} // end run method
		}); // end runnable
		
		// Re-start sound loading
		startSoundLoading(soundBank, 50, 5);		
	}//end method

	/**
	 * Builds the steps of the tuning lesson
	 */
	private void buildTuningAnimation(){

		// 21 steps, indexes 0 to 20. The last setFret below uses li 20, which matches this count.
		animation = new TuneAnimation(21);
		
		int li = 0;
		// t carries over until it is reassigned. Steps 0 to 4 use 1000, step 5 uses 120000, steps
		// 6 to 8 use 2000, and step 9 uses 120000. After that, even steps 10 to 18 use 1500, odd
		// steps 11 to 19 use 120000, and step 20 uses 50.
		int t = 1000;
		
		// Only steps 0, 6 and 10 pass camera along with a position and rotation; every other
		// step passes null.
		animation.setFret(li,camera, xTracker, yTracker, descView, t);
		animation.setFretPosition(li, 4.57727f, 7.22513f, 8.59352f);
		animation.setFretRotation(li, 180f, 0f, 0f);
		animation.setFretText(li,getResources().getString(R.string.lesson2_tune1));
		// Across steps 0 to 5 the third setFretInfo argument counts down from 6 to 1, while the
		// text stays lesson2_tune1.
		animation.setFretInfo(li,0, 6,false, true, true);

		li++;
		animation.setFret(li,null, xTracker, yTracker, descView, t);
	  	animation.setFretText(li,getResources().getString(R.string.lesson2_tune1));
	  	animation.setFretInfo(li,0, 5,false, true,false);

		li++;
		animation.setFret(li,null, xTracker, yTracker, descView, t);
	  	animation.setFretText(li,getResources().getString(R.string.lesson2_tune1));
	  	animation.setFretInfo(li,0, 4,false, true,false);

		li++;
		animation.setFret(li,null, xTracker, yTracker, descView, t);
	  	animation.setFretText(li,getResources().getString(R.string.lesson2_tune1));
	  	animation.setFretInfo(li,0, 3,false, true,false);

		li++;
		animation.setFret(li,null, xTracker, yTracker, descView, t);
	  	animation.setFretText(li,getResources().getString(R.string.lesson2_tune1));
	  	animation.setFretInfo(li,0, 2,false, true,false);

		li++;
		t= 120000;
		animation.setFret(li,null, xTracker, yTracker, descView, t);
	  	animation.setFretText(li,getResources().getString(R.string.lesson2_tune1));
	  	animation.setFretInfo(li,0, 1,false, true,false);

		li++;
		t= 2000;
		// Steps 6 to 9 repeat identical setFretInfo values with lesson2_tune2 and differ only in
		// t.
		animation.setFret(li,camera, xTracker, yTracker, descView, t);
	  	animation.setFretPosition(li,4.257727f, 7.22513f, 8.59352f);
	  	animation.setFretRotation(li, 180f, 0f, 0f);
		animation.setFretText(li,getResources().getString(R.string.lesson2_tune2));
	  	animation.setFretInfo(li,0, 6,false, true,true);

		li++;
		animation.setFret(li,null, xTracker, yTracker, descView, t);
		animation.setFretText(li,getResources().getString(R.string.lesson2_tune2));
	  	animation.setFretInfo(li,0, 6,false, true,true);		

		li++;
		animation.setFret(li,null, xTracker, yTracker, descView, t);
		animation.setFretText(li,getResources().getString(R.string.lesson2_tune2));
	  	animation.setFretInfo(li,0, 6,false, true,true);		

		li++;
		t= 120000;
		animation.setFret(li,null, xTracker, yTracker, descView, t);
		animation.setFretText(li,getResources().getString(R.string.lesson2_tune2));
	  	animation.setFretInfo(li,0, 6,false, true,true);
		
		li++;
		t = 1500;
		animation.setFret(li,camera, xTracker, yTracker, descView, t);
	  	animation.setFretPosition(li,4.27727f, 7.22513f, 8.59352f);
	  	animation.setFretRotation(li, 180f, 0f, 0f);
		animation.setFretText(li,getResources().getString(R.string.lesson2_tune3));
	  	// From step 10 on, the fourth argument is true. Steps alternate between a 1500 step with a
	  	// nonzero second argument and a 120000 step whose second argument is 0.
	  	animation.setFretInfo(li,5, 6,true, true,true);

		li++;
		t= 120000;
		animation.setFret(li,null, xTracker, yTracker, descView, t);
		animation.setFretText(li,getResources().getString(R.string.lesson2_tune3));
	  	animation.setFretInfo(li,0, 5,true, true,false);

		li++;
		t = 1500;
		animation.setFret(li,null, xTracker, yTracker, descView, t);
		animation.setFretText(li,getResources().getString(R.string.lesson2_tune4));
	  	animation.setFretInfo(li,5, 5,true, true,true);

		li++;
		t= 120000;
		animation.setFret(li,null, xTracker, yTracker, descView, t);
		animation.setFretText(li,getResources().getString(R.string.lesson2_tune4));
	  	animation.setFretInfo(li,0, 4,true, true,false);

		li++;
		t = 1500;
		animation.setFret(li,null, xTracker, yTracker, descView, t);
		animation.setFretText(li,getResources().getString(R.string.lesson2_tune5));
	  	animation.setFretInfo(li,5, 4,true, true, true);

		li++;
		t= 120000;
		animation.setFret(li,null, xTracker, yTracker, descView, t);
		animation.setFretText(li,getResources().getString(R.string.lesson2_tune5));
	  	animation.setFretInfo(li,0, 3,true, true,false);

		li++;
		t = 1500;
		animation.setFret(li,null, xTracker, yTracker, descView, t);
		animation.setFretText(li,getResources().getString(R.string.lesson2_tune6));
	  	animation.setFretInfo(li,4, 3,true, true, true);

		li++;
		t= 120000;
		animation.setFret(li,null, xTracker, yTracker, descView, t);
		animation.setFretText(li,getResources().getString(R.string.lesson2_tune6));
	  	animation.setFretInfo(li,0, 2,true, true,false);

		li++;
		t = 1500;
		animation.setFret(li,null, xTracker, yTracker, descView, t);
		animation.setFretText(li,getResources().getString(R.string.lesson2_tune7));
	  	animation.setFretInfo(li,5, 2,true, true, true);

		li++;
		t= 120000;
		animation.setFret(li,null, xTracker, yTracker, descView, t);
		animation.setFretText(li,getResources().getString(R.string.lesson2_tune7));
	  	animation.setFretInfo(li,0, 1,true, true,false);	
	  	
	  	li++;
	  	t = 50;
		// The final step gets only text and a 50 duration, with no setFretInfo call.
		animation.setFret(li,null, xTracker, yTracker, descView, t);
		animation.setFretText(li,"End of Lesson. Tap start to watch it again.");

		setAnimation(animation);
	}// end buildTuningAnimation
		


	/**
	 * Animation mechanism
	 */
	public class TuneAnimation extends FretSequence{
	 	TuneAnimation(int steps){
	 		super(steps);
	 	}
	 	
	 	@Override
		public void startSequence(JumpStartActivity activity, GLSurfaceView glView){
			// While loading, the sequence is not started; the user is asked to wait and must tap
			// Start again.
			if(Lesson2Activity.this.loading){
				Lesson2Activity.this.descView.setText("Please tap on start when the \"Please Wait\" message is gone.");

				return;
		    }
			
		    super.startSequence(activity, glView);
		    
		    // The button changes are posted to the UI thread only after super.startSequence
		    // returns.
		    activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Make forward button visible
					try{
						Button btn = (Button)findViewById(R.id.ButtonNext);
						btn.setVisibility(View.VISIBLE);
						
						// Turn start button into a stop button
						btn = (Button)findViewById(R.id.buttonStart);
						btn.setText("Stop");
						
					}catch(final Exception e){
						;
					}
				}
			});	    
	 	}
	 	
	 	@Override
	 	public void stopSequence(Activity act){
	 		// Undoes what startSequence did to the buttons: Next is hidden and the start button is
	 		// relabelled "Start".
	 		super.stopSequence(act);
	 		
	 		act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try{
						// Hide forward button
						Button btn = (Button)findViewById(R.id.ButtonNext);
						btn.setVisibility(View.GONE);
					
						// Turn stop button back into a start button
						btn = (Button)findViewById(R.id.buttonStart);
						btn.setText("Start");
						
					}catch(final Exception e){
						;
					}
				}
			});	
			
	 	}// end stopSequence method
	 	
 	}	 	
} // class end
