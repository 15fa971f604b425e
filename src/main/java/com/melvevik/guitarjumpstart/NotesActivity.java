/*
 * Runs a 3D guitar scene in which tapping a fret part places a note marker on the fretboard, plays
 * that note, and remembers it between sessions. Setup runs in order: initScene builds the views,
 * onLoadComplete loads the guitar, stage, marker and pedal models into the world, and
 * onRendererStarted builds the guided animation and starts sound loading. The inherited tabGrid (6
 * strings by 25 frets, 'X' for a placed note) is the shared state. onSceneLoaded refills it from
 * shared preferences and replays the markers, taps in onPickEnd add to it through placeNote, and
 * stopRendering writes it back. Model and texture changes are queued onto the GL thread, and view
 * changes run on the UI thread.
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

public class NotesActivity extends JumpStartActivity {
	
	private m0[] fenderModels = null;
	private m0[] stageModels = null;
	private m0[] pedalModels = null;
	
	/**
	 * Static, so it outlives a single activity instance. It is set to null after the first tap
	 * that reaches placeNote or removeNote, which stops onLoadComplete from preselecting the first
	 * guitar part.
	 */
	private static String[] welcomeLines;
	
	private TextView descriptionView = null;
	
	private FretSequence animation = null;
	
	private boolean cleanMode = false;
	
	private String lessonName = "Tool 1";

	@Override
	protected void initScene() {
		
		viewTag = "VIEWNOTES";
		
		setContentView(R.layout.noteslayout);
		
		
		TextView tv = (TextView)findViewById(R.id.lessonNameView);
		tv.setText(lessonName);
		
		LinearLayout renderLayout = (LinearLayout) findViewById(R.id.renderLayout);
        renderLayout.addView(glView);
		
		descriptionView = (TextView)findViewById(R.id.descView);
		
		descriptionView.setText("Please wait...");
		
		glView.setOnTouchListener(new SceneTouchListener());
		
		if (AppUtils.isBlackBerry()){
			Button buttonShare = (Button) findViewById(R.id.ButtonShare);
			buttonShare.setVisibility(View.GONE);
		}

		// The text has no newline, so the split yields a one-element array whose first entry
		// contains "Welcome".
		if (welcomeLines==null){
			welcomeLines = ("Welcome. Tap on the labels!. Zoom in to ease selecting.").split("\n");
		}		
		
		initTuning();
		initPlacedNotes();
		
	}
	
	@Override
	public void onSceneLoaded(){
		super.onSceneLoaded();
		
		glView.queueEvent(new Runnable(){

			public void run() {
				// Each guitar string is stored under its own key in the viewTag+"notes"
				// preferences, the same keys stopRendering writes. A missing key gives "", which
				// setFretNotes turns into 25 blanks.
				String frets0 = getSharedPreferences(viewTag+"notes",0).getString("fretnotes0", "");
				String frets1 = getSharedPreferences(viewTag+"notes",0).getString("fretnotes1", "");
				String frets2 = getSharedPreferences(viewTag+"notes",0).getString("fretnotes2", "");
				String frets3 = getSharedPreferences(viewTag+"notes",0).getString("fretnotes3", "");
				String frets4 = getSharedPreferences(viewTag+"notes",0).getString("fretnotes4", "");
				String frets5 = getSharedPreferences(viewTag+"notes",0).getString("fretnotes5", "");
				
				setFretNotes(frets0, 0);
				setFretNotes(frets1, 1);
				setFretNotes(frets2, 2);
				setFretNotes(frets3, 3);
				setFretNotes(frets4, 4);
				setFretNotes(frets5, 5);
				
				// Runs on the GL thread because placeNote queues model work there. For string i
				// and fret j the match text is "guitar_fret"+j+".00"+(i+1); for example string
				// index 2 and fret 5 give "guitar_fret5.003". If several parts match, the last one
				// wins.
				selectedNote = null;
				//Restore the selected frets
				for (int i=0;i<6;i++){
					for (int j=0;j<25;j++){
						if (tabGrid[i][j]=='X'){
							for (int k=0;k<fenderModels.length;k++){
								if (fenderModels[k].I().contains("guitar_fret"+j+".00"+(i+1))){
									selectedNote = fenderModels[k];
								}
							}
							
							if (selectedNote!=null){
								placeNote(selectedNote, true, false, false);
							}
						}
					}
				}
				
				
			}});
		
	}
	
	/**
	 * Copies at most 25 characters into row i, padding with ' ' and dropping any extra. For
	 * example "  X" marks only fret 2 of that row.
	 */
	void setFretNotes(String frets,int i){
		for (int j=0;j<25;j++){
			
			if (j<frets.length()){
				tabGrid[i][j] = frets.charAt(j);
			} else {
				tabGrid[i][j] = ' ';
			}
		
		}
		
	}
	
	@Override
	protected void onPickStart(Object[] picked, float x, float y) {
		//Do nothing
	}
	
	
	@Override
	protected void onPickEnd(Object[] picked, float x, float y, float travelDistance, long gestureTime) {
		
		// A gesture that travels more than 3.5 counts as a drag of the view, not a tap on a part.
		float range = 3.5f;
		
		if (picked == null) return;
		
		if (travelDistance>range) return;
		
		//Get the picked object
    	selectedNote = (m0)picked[1];

    	if (selectedNote!=null){
    		
    		Log.d("jpct",  "obj picked: "+ selectedNote.I());
    		
    		// A pedal tap switches the sound bank. The pedal's string holds no "_fret", so the
    		// next check then ends the method.
    		if (selectedNote.I().contains("pedal_")){
    			togglePedalTheme();
    		}
    		
    		if (!selectedNote.I().contains("_fret")) return;
    		
    		// placeNote throws on a fret part whose string does not fit its parsing; the catch
    		// keeps such a tap from stopping the activity.
    		try{
    			if (cleanMode){
    				removeNote(selectedNote);
    			} else {
    				placeNote(selectedNote, true, true, false);
    			}
    			
    			welcomeLines = null;
        		
    		} catch (Exception e){
    			//Don't care
    		}
    	}
		
	}
	
	/**
	 * The button label reflects the mode it is now in, for example "Play/Clean" while clean mode
	 * is on.
	 */
	public void CleanMode(View view){
		cleanMode = !cleanMode;
		((TextView)view).setText(cleanMode?"Play/Clean":"Clean/Play");
	}
	
	public void StartAnimation(View view){
		
		// The board is cleared before every start or stop, so the sequence always begins on an
		// empty fretboard.
		CleanAllNotes(view);
		
		if (animation!=null){
			if (animation.isRunning()){
				animation.stopSequence(this);
			} else {
				animation.startSequence(this, glView);
			}
		}
		
	}
	
	public void ContinueAnimation(View view){
		if (animation!=null) animation.requestRestart();
	}
	
		
	@Override
	public void onLoadComplete() {
		
		world.t(210, 210, 210);
		
		fenderModels = loadModels("fender.ser",1.0f);
		
		for (int i = 0;i<fenderModels.length;i++){
			
			fenderModels[i].v0("fenderuv");
			
			fenderModels[i].h();
			fenderModels[i].z0();
			// Fret parts are told apart from the rest of the guitar only by "fret" appearing in
			// their string.
			fenderModels[i].q0("guitar_" + fenderModels[i].I());
			if (!fenderModels[i].I().contains("fret")){
				fenderModels[i].p0(0);
			} else {
				fenderModels[i].p0(1);
			}
			
			world.a(fenderModels[i]);
			
			if (fenderModels[i].I().contains("Body")){
				bodyModel = fenderModels[i];
			}
			
		}
		
		stageModels = loadModels("stage.ser",1.0f);
		
		for (int i = 0;i<stageModels.length;i++){
			
			stageModels[i].v0("scenetex");
			stageModels[i].h();
			stageModels[i].z0();
			
			world.a(stageModels[i]);
			
		}
		
		noteModels  = loadModels("marker.ser",1.0f);
		
		// The first marker is the fallback; a later marker whose string contains "generic"
		// replaces it, and the last such marker wins.
		pendingNote = noteModels[0]; //First marker is the default
		
		for (int i = 0;i<noteModels.length;i++){
			
			noteModels[i].v0("markersuv");
			noteModels[i].h();
			
			noteModels[i].q();
			
			noteModels[i].s0(new w0(0.0f,0.0f,0.0f));
			
			if (noteModels[i].I().contains("generic")){
				pendingNote = noteModels[i];
			}
			
			noteModels[i].C0(w0.f(200.0f, 0.0f, 0.0f));
		}
		
		pedalModels = loadModels("pedal.ser",1.0f);
		
		for (int i = 0;i<pedalModels.length;i++){
			
			// The starting pedal texture depends on soundBank: 0 gives "pedalatlas" and 1 gives
			// "pedalatlaslight", the same pairing togglePedalTheme uses.
			pedalModels[i].v0((soundBank==0?"pedalatlas":"pedalatlaslight"));
			pedalModels[i].h();
			pedalModels[i].z0();
			pedalModels[i].q0("pedal_" + pedalModels[i].I());
			pedalModels[i].p0(1);
			world.a(pedalModels[i]);
			
		}
		
		//Select the first guitar part while the welcome message is shown
 		if (welcomeLines!=null){
			if (welcomeLines[0].contains("Welcome")){
				selectedNote = fenderModels[0];
			}
		}
		
	}
	
	
	
	@Override
	public void onRendererStarted(){
		super.onRendererStarted();
		runOnUiThread(new Runnable(){
			public void run(){
				if (descriptionView!=null){
					descriptionView.setText("Play the guitar and discover the notes on the fretboard, use the pedal on the floor to switch sounds (clean or overdriven).");
				}
				
			}});
		
		// Needs camera, xTracker, yTracker and descriptionView to exist, because every animation
		// step is handed them.
		setupAnimation();
		
    	startSoundLoading(soundBank, 50, 1);
	}
	
	@Override
	public void updateScene(){
		// The wait text is drawn only while loading is set and ready is also set.
		if (loading){
			if (ready){
				renderer.textRenderer.drawText(renderer.graphics, "Please wait...", 5, renderer.textRenderer.lineHeight, 10 , u0.k);	
			}
		}
	}
	
	/**
	 * Parses strings of the form "guitar_fret<fret>.<string>_..."; "guitar_fret" is 11 characters
	 * long, so the fret text starts at index 11. For "guitar_fret12.003_a", fretString is "12" and
	 * stringString is "003" (string 3), so n = stringOffsets[2] + 12. If no '_' follows the dot,
	 * indexOf returns -1 and substring throws.
	 */
	protected void placeNote(final m0 model, boolean makeNote, boolean sound, boolean soundNow){
		
		String modelName = new String(model.I());
		
		//Could be fret[i].[string]_displacement
		int fretIndex = modelName.indexOf(".", 7);
		String fretString = modelName.substring(11,fretIndex);
		int stringIndex = modelName.indexOf("_", fretIndex+1);
		String stringString = modelName.substring(fretIndex+1,stringIndex);
		
		//Important step do -1 values to fit the array
		int n = stringOffsets[Integer.valueOf(stringString)-1] + Integer.valueOf(fretString);
		
		Log.d("jpct", "out: "+ (Integer.parseInt(stringString)-1));
		
		Log.d("jpct", "String " + stringString + ", fret: " + fretString + ". N = " + n);
		
		String noteName = noteName(n, true, true);
		
		Log.d("jpct", "Notename: " + noteName );
		
		// The short note name picks the marker template named "note_<marker>_jPCT".
		final String marker = noteName(n, false, false);
		
		xTracker.j();
		
		yTracker.j();

			// Clears any marker already placed for the selected part, so tapping the same fret
			// twice does not stack two markers.
			removeNote(selectedNote);

			// Flat index is (string-1)*25+fret; for example string 3, fret 12 gives 62. The bound
			// of 150 matches 6 strings times 25 frets.
			final int cell = (Integer.valueOf(stringString)-1)*25+Integer.valueOf(fretString);
		

			if (makeNote){
		
				glView.queueEvent(new Runnable()
				{
					public void run()
					{
						
						if (model==null) return;
						
						//Update the selected model properties
						m0 noteHead = null;
						
						//Search for it
						for (int i = 0;i<noteModels.length;i++){
							
							// Clones the template and does not move it. If several templates
							// match, the last clone is the one added.
							if (noteModels[i].I().contains("note_"+marker+"_jPCT")){
								//Make a clone
								noteHead = noteModels[i].t();
								noteHead.w0(12);
								noteHead.l0(new u0(255, 0 ,0));
							}
							
						}
						
						//Add a new note
						if (noteHead!=null){
							world.a(noteHead);
						}
						
						float movedZ = 0.015f;
						
						// Open strings (fret 0) get a larger offset, 0.050 instead of 0.015,
						// subtracted from the third value taken from model.P().
						if (Integer.valueOf(fretString)==0){
							movedZ = 0.050f;
						}
						
						noteHead.q();

						noteHead.s();
						
						//Offset the marker from the fret
						noteHead.B0(model.P().b, model.P().c_4, model.P().d-movedZ);
						
						// Marking the grid here is what lets stopRendering save the note and
						// onSceneLoaded restore it.
						tabGrid[Integer.valueOf(stringString)-1][Integer.valueOf(fretString)] = 'X';
						
						if (cell<150)
						placedNotes[cell] = noteHead;
						
					}});
			
			}
		
			if (sound==true){
				//Play the sound
				loadAndPlaySound(n, soundNow);
			}
		
	}
	
	private void setupAnimation(){
		
		// Four steps, indexed 0 to 3, each given its duration value. Steps 1 and 2 get note info,
		// step 1 gets its own position and rotation, and step 2 gets an audio file.
		animation = new AnimationSequence(4);
		
		animation.setFret(0, camera, xTracker, yTracker, descriptionView, 5500);
		animation.setFretText(0, "first point");
		
		animation.setFret(1, camera, xTracker, yTracker, descriptionView, 20000);
		animation.setFretText(1, "second point");
		animation.setFretPosition(1, 4.57727f, 7.22513f ,  9.59352f);
		animation.setFretRotation(1, 180.0f, 0.0f, 0.0f);
		animation.setFretInfo(1, 0,6, true, false, false);
		
		animation.setFret(2, camera, xTracker, yTracker, descriptionView, 5000);
		animation.setFretText(2, "third point");
		animation.setFretInfo(2, 0,5, true, false, false);
		//Audio file for this step
		animation.setFretMusic(2, "volume.mp3");
				
		animation.setFret(3, camera, xTracker, yTracker, descriptionView,50);
		animation.setFretText(3, "");
		
		//Attach the animation
		setAnimation(animation);
		
	}
	
	
	
	@Override
	public void stopRendering(){
		
		// Saves only when camera is non-null. Each row becomes a 25-character string through
		// String.valueOf(char[]), which setFretNotes reads back.
		if (camera!=null){
			getSharedPreferences(viewTag+"notes",0).edit().putString("fretnotes0", String.valueOf(tabGrid[0])).commit();
			getSharedPreferences(viewTag+"notes",0).edit().putString("fretnotes1", String.valueOf(tabGrid[1])).commit();
			getSharedPreferences(viewTag+"notes",0).edit().putString("fretnotes2", String.valueOf(tabGrid[2])).commit();
			getSharedPreferences(viewTag+"notes",0).edit().putString("fretnotes3", String.valueOf(tabGrid[3])).commit();
			getSharedPreferences(viewTag+"notes",0).edit().putString("fretnotes4", String.valueOf(tabGrid[4])).commit();
			getSharedPreferences(viewTag+"notes",0).edit().putString("fretnotes5", String.valueOf(tabGrid[5])).commit();
		}
		
		super.stopRendering();
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	/**
	 * Ignored while sounds are still loading. Otherwise it unloads the current bank, cycles
	 * soundBank between 0 and 1, swaps the pedal texture on the GL thread, and then loads the new
	 * bank.
	 */
	private void togglePedalTheme(){
		
		if (soundsLoading) return;
		
		unloadSounds();
		
		soundBank++;
		if (soundBank>1){
			soundBank = 0;
		}
		
		glView.queueEvent(new Runnable(){
			
			public void run(){
				// soundBank has already changed, so onFrameStart registers the new bank's pedal
				// texture if it is missing before the models are switched to it.
				onFrameStart();
				
				if (soundBank==0){
					z0.f().n("pedalatlaslight");
				} else {
					z0.f().n("pedalatlas");
				}
				
				for (int i = 0;i<pedalModels.length;i++){
					if (soundBank==0){
						pedalModels[i].v0("pedalatlas");
					} else {
						pedalModels[i].v0("pedalatlaslight");
					}
				}
				
			}});
		
		startSoundLoading(soundBank, 50, 5 );
		
	}
	
	@Override
	public void onFrameStart(){
		
    	// Each texture is added only when its name is not yet registered. The pair of calls that
    	// follows runs only when at least one texture was added in this frame.
    	boolean reloadMarkers = false;
    	
    	if (!z0.f().c("fenderuv")){
			reloadMarkers = true;
			z0.f().a("fenderuv",new x0(ResourcesCompat.getDrawable(getResources(), R.drawable.fenderuv, null)));
		}
		
		if (!z0.f().c("markersuv")){
			reloadMarkers = true;
			z0.f().a("markersuv",new x0(ResourcesCompat.getDrawable(getResources(), R.drawable.markers, null)));
		}
		
		if (!z0.f().c("scenetex")){
			reloadMarkers = true;
			z0.f().a("scenetex",new x0(ResourcesCompat.getDrawable(getResources(), R.drawable.scenetex, null)));
		}
    	
		if (soundBank==0){
			if (!z0.f().c("pedalatlas")){
				reloadMarkers = true;
				z0.f().a("pedalatlas",new x0(ResourcesCompat.getDrawable(getResources(), R.drawable.pedalatlas, null)));
			}
		} else {
			if (!z0.f().c("pedalatlaslight")){
				reloadMarkers = true;
				z0.f().a("pedalatlaslight",new x0(ResourcesCompat.getDrawable(getResources(), R.drawable.pedalatlaslight, null)));
			}
		}
		
		if (reloadMarkers) {
    	    z0.f().b();
    	    c.c.a.h1.c_2.a();
    	}
    	
    	i0.g(2);
    	c.c.a.h1.c_2.c();
    	Log.d("jpct", "Memory usage by textures " + z0.f().g());
		i0.g(0);
		
	}
	
	/**
	 * Keeps the buttons in step with the running state: start shows the Next button and relabels
	 * the start button "Stop", and stop reverses both. The changes run on the UI thread, and
	 * exceptions there are swallowed.
	 */
	public class AnimationSequence extends FretSequence {
		
		AnimationSequence(int frets){
			
			super(frets);
			
		}
		
		@Override
		public void startSequence(JumpStartActivity activity, GLSurfaceView host){
			super.startSequence(activity,host);
			activity.runOnUiThread( new Runnable() {
				public void run() {
					try{
						((Button)findViewById(R.id.ButtonNext)).setVisibility(View.VISIBLE);
						((Button)findViewById(R.id.buttonStart)).setText("Stop");
					} catch(Exception e){
						//Window is probably closed
					}
					
				}});
		}
		
		@Override
		public void stopSequence(Activity activity){
			super.stopSequence(activity);
			
			activity.runOnUiThread( new Runnable() {
				public void run() {
					try{
						((Button)findViewById(R.id.ButtonNext)).setVisibility(View.GONE);
						((Button)findViewById(R.id.buttonStart)).setText("Start");
					} catch(Exception e){
						//Window is probably closed
					}
					
				}});
		}
		
	}
	
}
