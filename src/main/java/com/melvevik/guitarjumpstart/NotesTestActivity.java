/*
 * Runs a quiz that asks the player to find a named note at a given string and fret range on a 3D
 * guitar, then scores each tap. StartTest zeroes the counters and calls nextQuestion, which clears
 * the board, picks a random string 1–6 and fret 0–21, and writes the prompt into descView. A tap
 * on a part whose name contains "_fret" goes from onPickEnd to checkAnswer. checkAnswer parses the
 * string and fret from that name, marks and sounds the note, and shows CORRECT or WRONG. It then
 * posts clearDescRunnable to ask the next question 3.5 s later. tabGrid (6 strings by 25 frets)
 * and placedNotes (150 slots at (string-1)*25+fret) hold the board; stopRendering saves tabGrid
 * rows to preferences and onSceneLoaded reads them back.
 */
package com.melvevik.guitarjumpstart;

import android.app.Dialog;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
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

import java.util.Random;

public class NotesTestActivity extends JumpStartActivity  
{

	/**
	 * Stage parts loaded in onLoadComplete; they are never picked or renamed.
	 */
	private m0 [] stageModels = null;
	
	private m0 [] pedalModels = null; //pedal models, switched with the soundbank
	
	private TextView descView = null;
	/**
	 * When true, a fret tap removes its mark through removeNote instead of being graded; the shown
	 * code never sets it.
	 */
	private boolean removeNoteMode = false;
	
	/**
	 * Static, so it outlives this activity; onLoadComplete reads its first entry, and the first
	 * graded or removed fret tap sets it to null.
	 */
	private static String [] welcomeTips;
	private String lessonName = "The Notes"; 
	/**
	 * True only while a question waits for an answer: nextQuestion sets it, checkAnswer clears it,
	 * so a second tap on the same question is ignored.
	 */
	private boolean testRunning = false; 
	private int correctCount = 0;
	private int questionCount = 0;
	
	private TextView scoreView = null;
	private Random random = new Random();
	
	
    @Override
	protected void onPickStart( Object[] picked, float x, float y) 
    {
	}
    
    @Override
    public void CleanAllNotes(View view)
    {
    	// The marks are dropped inside the queued runnable, but the tabGrid reset runs there too,
    	// so the grid is only blank once glView runs it.
    	glView.queueEvent(new Runnable() 
		{	
			@Override
			public void run() 
			{
				// 150 = 6 strings × 25 frets, the full range of slot indices computed in
				// removeNote and checkAnswer.
				for(int i =0; i < 150; i ++)
				{
					if(placedNotes != null && placedNotes[i] != null)
					{
						world.r(placedNotes[i]);
						placedNotes[i] = null;
					}
				}	
				// Reset table
				for (int i = 0; i < 6; i++)
				{
					for (int f = 0; f < 25; f++)
					{
						tabGrid[i][f] = ' ';
					}
				}
			}
		});
    	
    }

    /**
     * Posted on descView 3500 ms after each answer; StartTest's stop branch, onPause and onStop
     * remove it so no question starts after a stop or when the screen is left.
     */
    private Runnable clearDescRunnable = new Runnable() {

		@Override
		public void run()
		{
			nextQuestion();
			
		}
		
	    	 
    };
    
	 /**
	  * Example: 3 correct of 4 asked gives 300/4 = 75.0, shown as "Score: 3/4" and "75.0%"; with
	  * no questions yet the percentage stays 0.0 instead of dividing by zero.
	  */
	 private void updateScore()
	 {
		 if (scoreView != null)
		 {
			 float percentage = 0.0f;
		 if (questionCount > 0)
		     percentage = (correctCount * 100f)/(float)questionCount;
		 scoreView.setText("Score: " + correctCount + "/" + questionCount + "\n" + String.format("%.1f", percentage) + "%");
		 } 
	 }

	@Override
	protected void onPickEnd( Object[] picked, float x, float y, final float dist, long time) {
	   	
			if (picked == null)
				return;
			
			// A pick whose dist is above 3.5 is treated as a drag, not a tap, and is ignored.
			if (dist > 3.5)
			return;
	  		
			// Get picked object name 
			selectedNote = (m0) picked[1];
			
			if(selectedNote != null)
			{	
				Log.d("jpct", "obj picked: " + selectedNote.I());
			}
			else
			{
				return;
			}
	
			// pedaltoggle...
			if (selectedNote.I().contains("pedal_"))
			{
				togglePedal();
			}
			
			// Only fret parts are graded; onLoadComplete renamed them with the "guitar_" prefix
			// that removeNote and checkAnswer rely on.
			if(!selectedNote.I().contains("_fret"))
				return;
			
			try
			{
				if(removeNoteMode)
					removeNote(selectedNote);
				else
					checkAnswer(selectedNote, true, true, false);
					
					welcomeTips = null;
			}
			catch(Exception e)
			{
				
			}
		
	}

    @Override
    protected void removeNote(final m0 obj)
	{
		
		String name = new String(obj.I());	
		// The name is parsed by position: for a name such as "guitar_fret5.003_a", "guitar_fret"
		// is 11 characters, so frets = "5", and the text between the dot and the next underscore,
		// "003", gives string 3.
		int dotIndex = name.indexOf(".", 7); 
		String frets = name.substring(11, dotIndex);
		
		int underscoreIndex = name.indexOf("_", dotIndex + 1);
		String string = name.substring(dotIndex + 1, underscoreIndex);

		// Example: string 3, fret 5 gives (3-1)*25+5 = 55; the largest value, string 6 fret 24,
		// gives 149, below the 150 slots.
		int slot = (Integer.valueOf(string) - 1) * 25  + Integer.valueOf(frets);
		
		
		//free up array
		tabGrid[Integer.valueOf(string) -1][Integer.valueOf(frets)] = ' ';

		glView.queueEvent(new Runnable() {			
			@Override
			public void run() {
	
				if(obj == null)
					return;
				
				try
				{
					if(slot < 150 && placedNotes[slot] != null)
					{
						world.r(placedNotes[slot]);
						placedNotes[slot] = null;
					}		
				}
				catch(Exception e)
				{
					
				}
									
			}
		});
	}
	
	public void SettingsDialog(View view)
	{
		Dialog settingsDialog = new Dialog(this);
		settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		settingsDialog.setContentView(R.layout.intervalsettingsdialog);
		settingsDialog.setTitle("Select Intervals included in test");
		settingsDialog.show();
		
	}
	
	private boolean useSharps = false;
	
	/**
	 * A tap while loading only shows a hint, leaving the button text and the counters unchanged.
	 */
	public void StartTest(View view)
	{
		if(loading)
		{
			descView.setText("Please tap on start when the \"Please Wait\" message is gone.");
			return;
		}
		
		// The button says Stop from start to stop, also while an answer's feedback shows.
		if(testRunning || ((Button)view).getText().toString().equals("Stop"))
		{
			((Button)view).setText("Start");
			// Stopping also cancels any pending clearDescRunnable, so no question follows the last
			// answer.
			testRunning = false;
		
			if(descView != null)
			{
			descView.setText("Done.");
			descView.removeCallbacks(this.clearDescRunnable);
			}
			
			return;
		}
		else
		{
			((Button)view).setText("Stop");
		}
		
		if(descView != null)
			descView.setText("Test has started!.");
			
		// The counters reset only on a fresh start, so a stop keeps the last score on screen until
		// the next start.
		questionCount = 0;
		correctCount = 0;
		
		nextQuestion();
	}
	
	private int targetNoteIndex = 0;
	
	private m0 targetObject = null;
	private void nextQuestion()
	{
		// Clears every placed note and grid cell, so stopRendering after a new question stores an
		// empty board.
		CleanAllNotes(null);
		updateScore();
		testRunning = true;
		
		// Generate next question
		int question_fret = random.nextInt(22); //0 to 21
		// Strings are 1-based here, while tabGrid and stringOffsets are indexed by string - 1.
		int question_string = random.nextInt(6) + 1;
		
		// Chosen per question and reused by checkAnswer so the prompt and the marker use the same
		// spelling.
		useSharps = random.nextBoolean();
				
		// The question is kept only as this object; checkAnswer counts a tap correct only when it
		// picks this same object.
		targetObject = findFretNote(question_fret, question_string);
		
		if(targetObject != null)
		{
			// The target pitch is the string's open offset plus the fret, the same formula
			// checkAnswer applies to the tapped part.
			int guitarnote1 = stringOffsets[question_string - 1] + question_fret;		
			
			this.targetNoteIndex = guitarnote1;
			
			if(descView != null)
			{
				descView.setText("Play the " + noteName(guitarnote1,false,useSharps) + " on the " + question_string);
		
				// Example: string 2, fret 14 builds "Play the … on the 2nd string, above the 11th
				// fret."
				if(question_string == 1)
					descView.setText(descView.getText() + "st string");
				else if(question_string == 2)
					descView.setText(descView.getText() + "nd string");
				else if(question_string == 3)
					descView.setText(descView.getText() + "rd string");
				else
					descView.setText(descView.getText() + "th string");
				
				if(question_fret >= 12)
					descView.setText(descView.getText() + ", above the 11th fret.");
				else
					descView.setText(descView.getText() + ", below the 12th fret.");
			}								
		}
	
		// Counted even when findFretNote returns null and no prompt is shown.
		questionCount += 1;
	}
	
	void setFretNotes(final String fretNotes, int sindex)
	{
		// Each row is padded or cut to 25 cells: an empty saved string gives a row of spaces, and
		// characters past index 24 are dropped.
		for(int f = 0; f < 25; f++)
		{
			if(f < fretNotes.length())
				tabGrid[sindex][f] = fretNotes.charAt(f);
			else
				tabGrid[sindex][f] = ' ';
		}
	}
	
	@Override
    public void onSceneLoaded()
	{
		super.onSceneLoaded();
		
		 this.glView.queueEvent(new Runnable(){

	        public void run() 
	            {
	            	// Get fret notes to load
	            	String fretNotes1 = getSharedPreferences(viewTag+"notes", MODE_PRIVATE).getString("fretnotes0", "");
	            	String fretNotes2 = getSharedPreferences(viewTag+"notes", MODE_PRIVATE).getString("fretnotes1", "");
	            	String fretNotes3 = getSharedPreferences(viewTag+"notes", MODE_PRIVATE).getString("fretnotes2", "");
	            	String fretNotes4 = getSharedPreferences(viewTag+"notes", MODE_PRIVATE).getString("fretnotes3", "");
	            	String fretNotes5 = getSharedPreferences(viewTag+"notes", MODE_PRIVATE).getString("fretnotes4", "");
	            	String fretNotes6 = getSharedPreferences(viewTag+"notes", MODE_PRIVATE).getString("fretnotes5", "");
	            	
	            	setFretNotes(fretNotes1,0); //1st string
	            	setFretNotes(fretNotes2,1); //2nd string
	            	setFretNotes(fretNotes3,2); //3rd string
	            	setFretNotes(fretNotes4,3); //4th string
	            	setFretNotes(fretNotes5,4); //5th string
	            	setFretNotes(fretNotes6,5); //6th string            	
	            	
	            	selectedNote = null;
	            	
	            	// fakepick marker hit
	        		for (int i = 0; i < 6; i++) {
	        			for (int f = 0; f < 25; f++) {
	        				// 'X' cells are the marks checkAnswer wrote and stopRendering saved;
	        				// the matching fret part is searched by the same name pattern
	        				// checkAnswer parses.
	        				if (tabGrid[i][f] == 'X') {
	        					for (int o = 0; o < fretModels.length; o++) {
	        						if (fretModels[o].I().contains("guitar_fret" + f + ".00"
	        								+ (i + 1))) {
	        							selectedNote = fretModels[o];
	        						}
	        					}
	        					
	        					if(selectedNote != null)
	        					{
	        					// checkAnswer acts only while testRunning is true, and it clears
	        					// that flag on its first call.
	        					checkAnswer( selectedNote, true, false, false);
	        					}
	        				}
	        			}
	        		}
	            }
	        });
	}
	
	protected void checkAnswer(final m0 obj, boolean markNote, boolean playSound, boolean soundNow)
	{
		if(!testRunning)
			return;
		
		// Cleared before any parsing, so each question takes exactly one answer until
		// clearDescRunnable calls nextQuestion.
		testRunning = false;
		
		//tab stuff
		String name = new String(obj.I());	
		int dotIndex = name.indexOf(".", 7); 
		String frets = name.substring(11, dotIndex);
		
		int underscoreIndex = name.indexOf("_", dotIndex + 1);
		String string = name.substring(dotIndex + 1, underscoreIndex);
		
		// Same name parsing as removeNote.
		int pitch = stringOffsets[Integer.valueOf(string) - 1] + Integer.valueOf(frets);
		
		Log.d("jpct", "out: " + (Integer.parseInt(string) -1));
		
		Log.d("jpct", "String " + string + ", fret: " + frets + ". N = " + pitch);

		Log.d("jpct", "Notename: " + noteName(pitch, true, useSharps));		
		
		final String notename = noteName(pitch, false, useSharps);
			
		// Clean up tempnote
		xTracker.j();
		yTracker.j();
		
		// Remove previously selected note
		removeNote(selectedNote);
		
		int slot = (Integer.valueOf(string) - 1) * 25 + Integer.valueOf(frets);
					
		// place highlight
		if(markNote)
		{
		glView.queueEvent(new Runnable() {			
			@Override
			public void run() {
	
				if(obj == null)
					return;
				
				m0 temp = null;
				
				// Finds the marker for the note name; if several names match, the last one is
				// kept.
				for (int i = 0 ; i < noteModels .length ; i++ )
    			{
    				if(noteModels[i].I().contains("note_" + notename + "_jPCT" ) )
    				{
    					temp  = noteModels[i].t(); 

						temp.w0(12);
						temp.l0(new u0(255,0,0));
    				}
    			}		
    			
    			if( temp !=null)
    			{
        		world.a(temp);
    			}
				
				float border = 0.0f;
				
				// The open-string fret uses a larger offset than the other frets when d is reduced
				// below.
				if(Integer.valueOf(frets) == 0)
           		 border = 0.05f; // dedicated border for fret 0
    		 else        		 
   		 	 border = 0.015f; // standard border
				        		 
				temp.q();
        		temp.s();
        		temp.B0
        		(
        			obj.P().b ,obj.P().c_4, 
        			obj.P().d - border
        		); 	
        		
        		// Marked 'X' so stopRendering stores it and onSceneLoaded can restore it.
        		tabGrid[Integer.valueOf(string) - 1][Integer.valueOf(frets)] = 'X';      		
        		
        		if(slot < 150)
        			placedNotes[slot] = temp;
        		
			}
		});		
		}
			        	        
		if(playSound)
			// Play sound and show notes
			loadAndPlaySound(pitch, soundNow);		

		// Compared by reference: the tap is correct only for the very part nextQuestion picked,
		// not for the same pitch elsewhere on the neck.
		if(targetObject != null && targetObject == obj)
		{			
			descView.setText("CORRECT!");
			correctCount += 1;
		}
		else
		{
			descView.setText("WRONG!");
			
			if(noteName(targetNoteIndex, false, useSharps) == noteName(pitch, false, useSharps))
				descView.setText(descView.getText() + ". Correct note, wrong position.");
		}
		
		// Shows the feedback for 3.5 s before the next question clears the board.
		descView.postDelayed(clearDescRunnable, 3500L);
		
	}
	
	@Override
	public void stopRendering()
	{
		if (this.world != null)
    	{   		
    		// Rows go to keys fretnotes0 to fretnotes5 in the viewTag + "notes" preferences,
    		// the same keys onSceneLoaded reads; nothing is written before the scene exists.
    		getSharedPreferences(viewTag+"notes", MODE_PRIVATE).edit().putString("fretnotes0", String.valueOf(tabGrid[0]) ).commit();
    	    getSharedPreferences(viewTag+"notes", MODE_PRIVATE).edit().putString("fretnotes1", String.valueOf(tabGrid[1])).commit();
    	    getSharedPreferences(viewTag+"notes", MODE_PRIVATE).edit().putString("fretnotes2", String.valueOf(tabGrid[2])).commit();
    	    getSharedPreferences(viewTag+"notes", MODE_PRIVATE).edit().putString("fretnotes3", String.valueOf(tabGrid[3])).commit();
    	    getSharedPreferences(viewTag+"notes", MODE_PRIVATE).edit().putString("fretnotes4", String.valueOf(tabGrid[4])).commit();
    	    getSharedPreferences(viewTag+"notes", MODE_PRIVATE).edit().putString("fretnotes5", String.valueOf(tabGrid[5])).commit();
    	}
		
		super.stopRendering();
	}
    
    @Override
	public void onLoadComplete()
	{
		// Set up the scene: guitar, stage, markers and pedals.
		world.t(210, 210, 210);
		
		// Load whole model and split it into parts.
		fretModels = loadModels("fender.ser", 1.0f);
		
		for(int i = 0; i < fretModels.length; i++)
		{
			fretModels[i].v0("fenderuv");
			fretModels[i].h();
			fretModels[i].z0();
		
			// The "guitar_" prefix makes fret names start with "guitar_fret", the 11 characters
			// that removeNote and checkAnswer skip.
			fretModels[i].q0("guitar_" + fretModels[i].I());
		
			// Only parts with "fret" in the name get p0(1), which the pedal comment below marks as
			// selectable.
			if(!fretModels[i].I().contains("fret") )
				fretModels[i].p0(0);
			else
				fretModels[i].p0(1);
			
			world.a(fretModels[i]);
			
			if(fretModels[i].I().contains("Body"))
				bodyModel = fretModels[i];
		}
		
        this.stageModels = loadModels("stage.ser", 1.0f);
        for(int i = 0; i < stageModels.length; i++)
		{
        	stageModels[i].v0("scenetex");
        	stageModels[i].h();
        	stageModels[i].z0();
			this.world.a(stageModels[i]);
		}
		
        this.noteModels = loadModels("marker.ser",1.0f);

        // Set marker settings
        pendingNote = noteModels[0];
        
		for(int i = 0; i < noteModels.length; i++)
		{
			noteModels[i].v0("markersuv");
			noteModels[i].h();
			noteModels[i].q();
			noteModels[i].s0(new w0(0.0f, 0.0f, 0.0f));
			if(noteModels[i].I().contains("generic"))
			{
				pendingNote = noteModels[i];
			}
			
			noteModels[i].C0( w0.f(200, 0, 0));
		}		
		
        this.pedalModels = loadModels("pedal.ser", 1.0f);
        for(int i = 0; i < pedalModels.length; i ++)
        {
        	// The pedal atlas follows the current soundBank; togglePedal swaps it later.
        	if (soundBank == 0)
        		this.pedalModels[i].v0("pedalatlas");
        	else
        	    this.pedalModels[i].v0("pedalatlaslight");
        	pedalModels[i].h();
        	this.pedalModels[i].z0();
           	
    		// The "pedal_" prefix is what onPickEnd checks to call togglePedal.
    		this.pedalModels[i].q0("pedal_"+ pedalModels[i].I());
    		pedalModels[i].p0(1); //1: mark as selectable.
           	
			this.world.a(this.pedalModels[i]);
        }
        // While the welcome tips still apply, the first fret part starts as the selected note.
        if(welcomeTips != null && welcomeTips[0].contains("Welcome"))
    	selectedNote = fretModels[0];
	}
    
    @Override
    public void onFrameStart()
	{
    	
    	boolean reloadTextures = false;
		
		// Each texture key is added only when z0.f().c reports it absent, so repeated calls add
		// nothing; any addition sets reloadTextures.
		if(! z0.f().c(("fenderuv")))
		{
			z0.f().a("fenderuv", new x0(
			ResourcesCompat.getDrawable(getResources(), R.drawable.fenderuv, null)));
			reloadTextures = true;
		}
		

		if(! z0.f().c(("markersuv")))
		{
			z0.f().a("markersuv", new x0(
			ResourcesCompat.getDrawable(getResources(), R.drawable.markers, null)));
			reloadTextures = true;
		}
		
		if(! z0.f().c(("scenetex")))
		{
			z0.f().a("scenetex", new x0(
			ResourcesCompat.getDrawable(getResources(), R.drawable.scenetex, null)));
			reloadTextures = true;
		}
		
		// Only the atlas of the current soundBank is checked, so togglePedal's call adds the new
		// bank's atlas.
		if (soundBank == 0)
		{		
		 if(! z0.f().c(("pedalatlas")))
		 {
			z0.f().a(("pedalatlas"), new x0(
			ResourcesCompat.getDrawable(getResources(), R.drawable.pedalatlas, null)));
				
			reloadTextures = true;
		 }
		}
		else 
		{	
		 if(! z0.f().c(("pedalatlaslight")))
		 {
			z0.f().a(("pedalatlaslight"), new x0(
			ResourcesCompat.getDrawable(getResources(), R.drawable.pedalatlaslight, null)));
				
			reloadTextures = true;
		 }
		}
		
		if(reloadTextures)
		{
			z0.f().b();
			c.c.a.h1.c_2.a();
		}
		
		i0.g(2);
		
		c.c.a.h1.c_2.c();
		Log.d("jpct", "Memory usage by textures " + z0.f().g());
		
		i0.g(0);
	}
	
	@Override
	protected void initScene()
	{
		// basic settings..
		viewTag = "TESTNOTES";		
		this.setContentView(R.layout.testslayout);
		
		// hide settings button
		((Button)this.findViewById(R.id.ButtonSettings)).setVisibility(View.GONE);
		
		TextView title = (TextView) findViewById(R.id.lessonNameView);
		title.setText(lessonName);
		
		((LinearLayout)findViewById(R.id.renderLayout)).addView(glView);
		
		// DescView
		descView = (TextView) findViewById(R.id.descView);
		descView.setText("Please wait...");
		

		   // Add gesture support
		    glView.setOnTouchListener(new JumpStartActivity.SceneTouchListener());
		    
		    // Hide sharing via app if turned off
		    if(AppUtils.isBlackBerry())
		    	((Button)findViewById(R.id.ButtonShare)).setVisibility(View.GONE);
		    
		    // Initialise tips
		      if(welcomeTips == null)
		      	welcomeTips = (new String("Welcome. Tap on the labels!. Zoom in to ease selecting.")).split("\n");
		    
		      // Default tuning
		    initTuning();
		      
		    // Initialise placednotes array
		    initPlacedNotes();
		    
		    // Score
		    scoreView = (TextView) findViewById(R.id.textViewScore); 
		    
		    // init random generator
		    random.setSeed(SystemClock.elapsedRealtime());
	}
	
	@Override
	public void onRendererStarted()
	{
		super.onRendererStarted();
		
		runOnUiThread(new Runnable() {  
            public void run() {  
                    if(descView != null)
                    {
                    	descView.setText("How well do you know the notes of the fretboard? Test yourself! Tap on start.");

                    }
                    
            }  
        });
		
		startSoundLoading(soundBank, 50, 1);
	}
	
	@Override
	public void updateScene()
	{
		// The wait text is drawn only once the renderer is ready and while loading is still set.
		if(loading && ready)
		{
			renderer.textRenderer.drawText(renderer.graphics,"Please wait...",5,renderer.textRenderer.lineHeight,10,  u0.k);
	    }
	}
	
	@Override
    public void onPause()
    {
    	super.onPause();

    	if(descView != null)
    	descView.removeCallbacks(this.clearDescRunnable);
    }
    
    @Override
    public void onStop()
    {
    	super.onStop();

    	if(descView != null)
    	descView.removeCallbacks(this.clearDescRunnable);
    }
    
    private void togglePedal() {

		// Ignored while sounds are loading, so the bank is never switched mid-load.
		if (soundsLoading)
			return;

		// unload soundbank
		this.unloadSounds();
		
		// Switch soundbank.
		soundBank++;
		if (soundBank > 1)
			soundBank = 0;
		
		
		glView.queueEvent(new Runnable() {
			@Override
			public void run() {
				
				onFrameStart();
			
			    // Unloads the atlas of the bank just switched away from, after onFrameStart has
			    // added the new one.
			    if(soundBank==0)
			    	 z0.f().n("pedalatlaslight");
				else
				     z0.f().n("pedalatlas");
			    
			    // Update pedal texture (for the cache)
			    for(int i =0; i < pedalModels.length;i ++)
		    	{
		    		if(soundBank==0)
		    			pedalModels[i].v0("pedalatlas");
		    		else
		    			pedalModels[i].v0("pedalatlaslight");
		    	}
			}
		});

		// Reloads sounds for the new bank after unloadSounds released the old ones.
		startSoundLoading(soundBank, 50, 5);
	}
}
