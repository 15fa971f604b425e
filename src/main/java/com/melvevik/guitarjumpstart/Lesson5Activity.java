/*
 * Runs a strumming lesson on a 3D guitar scene. initScene builds the layout and the welcome hint.
 * onRendererStarted starts sound loading and builds a 31-step ButtonAnimation. onLoadComplete adds
 * the guitar, stage and pedal models to world and prepares the markers, while onFrameStart
 * registers the texture names those models use. Taps reach onPickEnd, where a pedal part switches
 * the sound bank and pedal atlas and a fret part places a note when no sequence is running.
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
import c.c.a.h1.c_2;
import c.c.a.i0;
import c.c.a.m0;
import c.c.a.u0;
import c.c.a.w0;
import c.c.a.x0;
import c.c.a.z0;
import com.melvevik.guitarjumpstart.free.R;

public class Lesson5Activity extends JumpStartActivity {

	
	/**
	 * Static, so it outlives a single activity instance; initScene fills it only while null and
	 * onPickEnd clears it after the first placed note.
	 */
	private static String[] hints = null;
	
	/**
	 * Only added to world; nothing else here reads it after onLoadComplete.
	 */
	private m0[] stageModels = null;
	/**
	 * Retextured by togglePedalSkin each time the sound bank changes.
	 */
	private m0[] pedalModels = null;
	
	/**
	 * Null until initScene runs, which is why onRendererStarted checks it before writing.
	 */
	private TextView descriptionView = null;
		
	/**
	 * Null until buildAnimation runs from onRendererStarted, so both button handlers check it
	 * first.
	 */
	private FretSequence animation = null;
	
	/**
	 * initScene declares a local TextView also named title, so it must read this one as
	 * this.title.
	 */
	private String title = "Lesson 5";
	
	
	@Override
	protected void onPickStart(Object[] selection, float tapX, float tapY) {

	}
	
	
	/**
	 * Calls requestRestart on the sequence, and does nothing before buildAnimation has created it.
	 */
	public void ContinueAnimation(View view)
	{
		if (animation != null) {
			animation.requestRestart();
		}
	}
	
	@Override
	protected void onPickEnd(Object[] selection, float tapX, float tapY,
			float dist, long time) {
		
		// A null selection means the tap hit no object.
		if (selection == null)
			return;

		// A pointer that moved more than 3.5 between pick start and end counts as a drag, not a
		// tap.
		if (dist > 3.5f)
		{
			return;
		}

		// Expects the picked model at index 1 of selection.
		selectedNote = (m0) selection[1];

		if (selectedNote != null) {
			Log.d("jpct", "obj picked: " + selectedNote.I() );
			
			//Check Pedal
			if (selectedNote.I().contains("pedal_")) {
				togglePedalSkin();
			}

			// Fret parts were renamed "guitar_" plus their name in onLoadComplete, so a name starting
			// with "fret" contains "_fret".
			if (!selectedNote.I().contains("_fret"))
				return;
			
			// Taps are ignored while the sequence is still running.
			if (sequence!=null && sequence.isRunning())
			{
				return;
			}


			placeNote(selectedNote, true, true, true, false);
			// Clearing hints stops onLoadComplete from restoring the welcome selection, and lets
			// initScene set the welcome hint again.
			hints = null;
		}
	}
	
	
	/**
	 * Notes are cleared first, then the same button either stops a running sequence or starts it
	 * on glView.
	 */
	public void StartAnimation( View view) {
		CleanAllNotes(view);
		
		if (animation != null) {
			if (animation.isRunning()) {
				animation.stopSequence(this);
			} else
				animation.startSequence(this, glView);
				
			
		}
	}
	

	
	@Override
	public void onLoadComplete() {
		
		world.t(210, 210, 210);

		//Fret Board
		fretModels = loadModels("fender.ser", 1.0f); //Fender
		for (int i=0; i< fretModels.length; i++ ) {

			fretModels[i].v0("fenderuv");
			fretModels[i].h();
			fretModels[i].z0();
			// The "fret" test below runs on the prefixed name, but "guitar_" itself holds no
			// "fret", so it gives the same result as the original name.
			fretModels[i].q0("guitar_" + fretModels[i].I());
			if (!fretModels[i].I().contains("fret")) {
				fretModels[i].p0(0);
			}
			else {
				fretModels[i].p0(1);
			}
			world.a(fretModels[i]);
			
			// If several parts contain "Body", the last one loaded becomes bodyModel.
			if (fretModels[i].I().contains("Body")) {
				bodyModel = 	fretModels[i];
			}	
			
		}
		
		//Stage
		stageModels = loadModels("stage.ser", 1.0f);
		for (int i=0; i< stageModels.length; i++ ) {

			stageModels[i].v0("scenetex");
			stageModels[i].h();
			stageModels[i].z0();
			world.a(stageModels[i]);

		}
		
	
		
		noteModels = loadModels("marker.ser", 1.0f); //Button Markers
		// Defaults to the first marker, so marker.ser must yield at least one model; any marker
		// whose name contains "generic" replaces it, the last such one winning.
		pendingNote = noteModels[0];
		// Unlike the guitar, stage and pedal models, markers are not passed to world.a here.
		for (int i=0; i< noteModels.length; i++ ) {

			noteModels[i].v0("markersuv");
			noteModels[i].h();
			noteModels[i].q();
			noteModels[i].s0(new w0(0.0f, 0.0f, 0.0f));
		
			if (noteModels[i].I().contains("generic")) {
				pendingNote = noteModels[i];
			}
			
			noteModels[i].C0(w0.f(200.0f, 0.0f, 0.0f));
		}
		
		//Pedal
		pedalModels = loadModels("pedal.ser", 1.0f); //Load Pedal 
		for (int i=0; i< pedalModels.length; i++ ) {
		
				// The atlas picked here has to match the one onFrameStart registers for the same
				// soundBank.
				if (soundBank==0) {
					pedalModels[i].v0("pedalatlas");
				}
				else {
					pedalModels[i].v0("pedalatlaslight");
				}
				
				pedalModels[i].h();
				pedalModels[i].z0();
				// This prefix is what onPickEnd tests to route a tap to togglePedalSkin.
				pedalModels[i].q0("pedal_" + pedalModels[i].I());
				pedalModels[i].p0(1);
				world.a(pedalModels[i]);
			

		}
		
		
		//Set Hint
		if (hints!=null && hints[0].contains("Welcome")) {
			selectedNote = fretModels[0];
		}

	}
	
	
	@Override
	protected void initScene() {
		viewTag = "VIEW5";
		
		setContentView(R.layout.lessonslayout);
		
		
		//Set the Title
		TextView title = (TextView) findViewById(R.id.lessonNameView);
		title.setText(this.title);
		
		
		LinearLayout ll = (LinearLayout) findViewById(R.id.renderLayout);
	
		// glView is placed inside renderLayout, so the 3D scene shows within the lesson layout.
		ll.addView(glView);
		
		descriptionView = (TextView) findViewById(R.id.descView);
		
		descriptionView.setText("Please wait...");
						
		
		glView.setOnTouchListener(new JumpStartActivity.SceneTouchListener());
		final Button btnShare = (Button) findViewById(R.id.ButtonShare);
		
		// The share button is hidden on BlackBerry.
		if (AppUtils.isBlackBerry()) {
			btnShare.setVisibility(View.GONE);
		}
		
		
		if (hints==null) {
			String help = "Welcome. Tap on the labels!. Zoom in to ease selecting.";
			// The text holds no newline, so hints gets one entry, which onLoadComplete reads as
			// hints[0].
			hints = help.split("\n");
		}
						
		initTuning();
	}
		
	
	@Override
	public void onFrameStart()
	{		
		// Set when any texture is added, so the flush below runs only after a change. Only the
		// atlas for the current soundBank is loaded.
		boolean texturesAdded = false;
		
		if (!z0.f().c("fenderuv")) {
		
			z0.f().a("fenderuv",
					new x0( ResourcesCompat.getDrawable(getResources(),
							R.drawable.fenderuv, null)));
			texturesAdded = true;

		}
		if (!z0.f().c("markersuv")) {
						
			z0.f().a("markersuv",
					new x0( ResourcesCompat.getDrawable(getResources(),
							R.drawable.markers, null)));
			texturesAdded = true;
		}
		
		if (!z0.f().c("scenetex")) {
			
			z0.f().a("scenetex",
					new x0( ResourcesCompat.getDrawable(getResources(),
							R.drawable.scenetex, null)));
			texturesAdded = true;
		}
		
		
		//Pedal
		if (soundBank==0) {
			if (!z0.f().c("pedalatlas")) {
				
				z0.f().a("pedalatlas",
						new x0( ResourcesCompat.getDrawable(getResources(),
								R.drawable.pedalatlas, null)));
				texturesAdded = true;
			}
		}
		else {
			if (!z0.f().c("pedalatlaslight")) {
				
				z0.f().a("pedalatlaslight",
						new x0( ResourcesCompat.getDrawable(getResources(),
								R.drawable.pedalatlaslight, null)));
				texturesAdded = true;
			}
		}
		
		
		// Example: on the first frame with soundBank 0, fenderuv, markersuv, scenetex and
		// pedalatlas are all added, so this block runs once; later frames skip it.
		if (texturesAdded) {
			z0.f().b();
			c_2.a();
		}
		
		i0.g(2);
		c_2.c();
		Log.d("jpct", "Memory usage by textures " + z0.f().g() );
		i0.g(0);
	}
	
	
	@Override
	public void onRendererStarted() {
		super.onRendererStarted();
		
		// Views may only be changed on the UI thread, so the description text and start button
		// updates are posted there.
		runOnUiThread(new Runnable() {
			public void run() {
				
				
				if (descriptionView!=null) {
					descriptionView.setText("In this lesson I'll teach you about strumming. Tap on start...");
				}
				
				
				Button btn = (Button) findViewById(R.id.buttonStart);
				btn.setVisibility(View.VISIBLE);
			}
		});
		
		// The first load passes 1 as the last argument; togglePedalSkin passes 5.
		startSoundLoading(soundBank, 50, 1);	
		// The sequence is built only here, which is why animation stays null until the renderer
		// starts.
		buildAnimation();
	}
	
	
	@Override
	public void updateScene() {
		
		// The wait message is drawn only while both flags are set.
		if (loading && ready) {
			renderer.textRenderer.drawText(renderer.graphics, "Please wait...", 5, renderer.textRenderer.lineHeight, 10, u0.k);
		}
	}
	

	/**
	 * Writes six steps at index+1 through index+6 and returns the last index written; for example,
	 * an index of -1 fills 0 to 5 and returns 5. Only the first step passes true as the last
	 * setFretInfo flag.
	 */
	private int addUpStrum(int index, int duration2nd, String hint, int duration) {
		
		index++;
		animation.setFret(index, null, xTracker, yTracker, descriptionView, duration);
		animation.setFretText(index, hint);
		animation.setFretInfo(index, 0, 1, true, true, true);

		index++;
		animation.setFret(index, null, xTracker, yTracker, descriptionView, duration);
		animation.setFretText(index, hint);
		animation.setFretInfo(index, 0, 2, true, true, false);

		index++;
		animation.setFret(index, null, xTracker, yTracker, descriptionView, duration);
		animation.setFretText(index, hint);
		animation.setFretInfoExtended(index, 0, 3, true, true, false, true);

		index++;
		animation.setFret(index, null, xTracker, yTracker, descriptionView, duration);
		animation.setFretText(index, hint);
		animation.setFretInfo(index, 2, 4, true, true, false);

		index++;
		animation.setFret(index, null, xTracker, yTracker, descriptionView, duration);
		animation.setFretText(index, hint);
		animation.setFretInfo(index, 2, 5, true, true, false);
		
		index++;
		// Only the sixth step uses camera with a position and rotation, and it takes duration2nd instead
		// of duration.
		animation.setFret(index, camera, xTracker, yTracker, descriptionView, duration2nd);
		animation.setFretPosition(index, 4.57727f, 7.22513f, 8.59352f);
		animation.setFretRotation(index, 180f, 0f, 0f);
		animation.setFretText(index, hint);
		animation.setFretInfo(index, 0, 6, true, true, false);

		return index;
	}
	

	
	/**
	 * Same six-step contract as addUpStrum, running 6 down to 1, with the camera step first.
	 */
	private int addDownStrum(int index, int duration2nd, String hint, int duration) {
		
		// Here the camera step uses duration, and it is the final step that takes duration2nd.
		index++;
		animation.setFret(index, camera, xTracker, yTracker, descriptionView, duration);
		animation.setFretPosition(index, 4.57727f, 7.22513f, 8.59352f);
		animation.setFretRotation(index, 180f, 0f, 0f);
		animation.setFretText(index, hint);
		animation.setFretInfo(index, 0, 6, true, true, true);

		index++;
		animation.setFret(index, null, xTracker, yTracker, descriptionView, duration);
		animation.setFretText(index, hint);
		animation.setFretInfo(index, 2, 5, true, true, false);

		index++;
		animation.setFret(index, null, xTracker, yTracker, descriptionView, duration);
		animation.setFretText(index, hint);
		animation.setFretInfo(index, 2, 4, true, true, false);

		index++;
		animation.setFret(index, null, xTracker, yTracker, descriptionView, duration);
		animation.setFretText(index, hint);
		animation.setFretInfoExtended(index, 0, 3, true, true, false, true);//3					

		index++;
		animation.setFret(index, null, xTracker, yTracker, descriptionView, duration);
		animation.setFretText(index, hint);
		animation.setFretInfo(index, 0, 2, true, true, false);//2			

		index++;
		animation.setFret(index, null, xTracker, yTracker, descriptionView, duration2nd);
		animation.setFretText(index, hint);
		animation.setFretInfo(index, 0, 1, true, true, false);

		return index;
	}

	
	private void togglePedalSkin() {

		// Taps while sounds are loading leave the bank unchanged.
		if (soundsLoading)
			return;
		
		unloadSounds();
		
		// soundBank cycles 0, 1, 0.
		soundBank++;
		if (soundBank>1)
			soundBank=0;
		
		// Texture work is queued to run through glView. onFrameStart is called first so the new
		// bank's atlas is registered, then n is called with the previous bank's atlas, and the
		// pedals are switched to the new one.
		glView.queueEvent(new Runnable() {
			public void run() {
				onFrameStart();
				
				//change texture
				if (soundBank==0) {
					z0.f().n("pedalatlaslight");
				}
				else {
					z0.f().n("pedalatlas");
				}
				
				//Change the texture objects
				for (int i=0; i< pedalModels.length; i++ ) {
					if (soundBank==0) {
						pedalModels[i].v0("pedalatlas");
					}
					else {
						pedalModels[i].v0("pedalatlaslight");
					}
					
				}
					
			}
		});
		
		
		// Sound loading for the new bank starts right after the texture change is queued, not
		// after it has run.
		startSoundLoading(soundBank, 50, 5);		
	}
	
	
	//Build the Animation
	private void buildAnimation() {
		
		// Starting at -1 makes the first written step 0.
		int index = -1;
		int duration = 50;
		
		// 31 is five blocks of six steps plus one closing step; a new block requires raising this
		// count.
		animation = new ButtonAnimation(31);
				
		// The first down strum uses a step duration of 10 and the rest use 60. Each block's
		// duration2nd is 120000, except the fourth block, which uses 5000.
		index = addDownStrum(index, 120000, getResources().getString(R.string.lesson5_strum1), 10);
		index = addDownStrum(index, 120000, getResources().getString(R.string.lesson5_strum2), 60);
		index = addUpStrum(index, 120000, getResources().getString(R.string.lesson5_strum3), 60);
		index = addDownStrum(index, 5000, getResources().getString(R.string.lesson5_strum4), 60);
		index = addUpStrum(index, 120000, getResources().getString(R.string.lesson5_strum5), 60);
				
		index++;
		// The closing step has no camera move or fret info, only the end text.
		animation.setFret(index, null, xTracker, yTracker, descriptionView, duration);
		animation.setFretText(index, "End of Lesson. Tap start to watch it again.");
		
		// index is the last index written, so +1 gives the step count (31).
		Log.d("gjumpstart", "No Animation Points: " + (index+1));

		setAnimation(animation);
	}
	

	public class ButtonAnimation extends FretSequence {

		ButtonAnimation(int notes) {
			super(notes);
		}

		public void startSequence(JumpStartActivity parent,
				GLSurfaceView glView) {
			
			// While sounds are loading, super.startSequence is never reached; only the description
			// changes.
			if (loading) {
				
				descriptionView.setText("Please tap on start when the \"Please Wait\" message is gone.");
				return;
			}

			super.startSequence(parent, glView);

			// Once started, Next is shown and the start button reads Stop.
			parent.runOnUiThread(new Runnable() {
				public void run() {
					try {
						
						
						Button btnNext = (Button) findViewById(R.id.ButtonNext);
						
						btnNext.setVisibility(View.VISIBLE);
						
						
						
						Button btn = (Button) findViewById(R.id.buttonStart);
						
						btn.setText("Stop");

					} catch (Exception e) {
					}
				}
			});

		}

		public void stopSequence(Activity activity) {
			super.stopSequence(activity);

			// Undoes startSequence's button changes: Next is hidden and the start button reads
			// Start again.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					try {
						
						Button btnNext = (Button) findViewById(R.id.ButtonNext);
						
						btnNext.setVisibility(View.GONE);
						
						Button btn = (Button) findViewById(R.id.buttonStart);
						
						btn.setText("Start");

					} catch (Exception e) {
					}
				}
			});
		}
	}
	
}
