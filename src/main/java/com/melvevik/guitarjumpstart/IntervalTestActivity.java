/*
 * Runs an interval quiz on a 3D guitar: startQuestion picks a random selected interval and
 * direction, places a reference marker on a fret that sounds the start pitch, and stores the
 * answer pitch in targetNote. A fret tap reaches placeNote through onPickEnd; with feedback on,
 * placeNote compares the tapped pitch with targetNote and scores it, and after 3.5 s
 * clearFeedbackTask asks the next question. testRunning gates answers so each question takes one.
 * tabGrid mirrors the placed markers, is saved in stopRendering and replayed in onSceneLoaded.
 * Scene changes run on the GL thread through glView.queueEvent, view text on the UI thread.
 */
package com.melvevik.guitarjumpstart;

import android.app.Dialog;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class IntervalTestActivity extends JumpStartActivity {
	/**
	 * Shared by all instances because it is static: refilled in initScene when null and cleared
	 * after the first handled fret tap, so onLoadComplete sees the welcome text only until a fret
	 * has been picked.
	 */
	private static String[] welcomeLines=null;

	/**
	 * One flag per interval, index-aligned with intervalNames, intervalSemitones and the 21
	 * checkboxes of SettingsDialog; startQuestion draws only among true entries.
	 */
	private boolean [] intervalSelected;
	
	private String[] intervalNames;
	private int[] intervalSemitones;
	

	private m0[] stageModels=null;

	
	private m0[] pedalModels=null;
	
	private TextView descView=null;

	private boolean deleteMode = false;

	private String lessonName="Intervals";
	
/**
 * True only from startQuestion until the first graded tap; placeNote ignores feedback taps while
 * it is false.
 */
private boolean testRunning=false;
private int correctCount=0;
private int questionCount=0;
private TextView scoreView=null;
private Random random = new Random();
/**
 * Set equal to intervalAbove for each question and passed to every noteName call, so upward and
 * downward questions are spelled differently.
 */
private boolean preferFlats=false;
/**
 * Holds the reference pitch while startQuestion builds the prompt, then the expected answer pitch
 * that placeNote compares with the tapped one.
 */
private int targetNote=0;
private boolean intervalAbove=false;



/**
 * A pick does nothing when the touch starts; all handling happens on release in onPickEnd.
 */
@Override
protected void onPickStart(Object[] obj, float x, float y) {
	
}

@Override
public void CleanAllNotes(View button)
{			
	// Runs on the GL thread so scene objects are removed there; it clears all 150 slots (6 strings
	// by 25 frets) and blanks the matching tabGrid cells. startQuestion calls this with null, and
	// the View argument is not read.
	glView.queueEvent(new Runnable() {
		public void run() {
			for (int i=0; i<150; i++){
				if (placedNotes!=null && placedNotes[i]!=null){
					world.r(placedNotes[i]);
					placedNotes[i]=null;
				}
			}
			for (int i=0; i<6; i++) {
				for (int fretIndex=0; fretIndex<25; fretIndex++) {
					tabGrid[i][fretIndex]=' ';
				}
			}
		}
	});
}

@Override
protected void onPickEnd(Object[] obj, float x, float y, float travel, long touchDelta) {
	if (obj == null) return;
	// A touch that moved more than 3.5 is a drag, not a pick.
	if (travel > 3.5f) return;
	// The picked scene object is the second element of obj.
	selectedNote = (m0) obj[1];
      if (selectedNote != null) {
    	  Log.d("jpct", "obj picked: "+selectedNote.I());
    	  // Pedal names carry the pedal_ prefix added in onLoadComplete; such a tap switches the
    	  // sound bank and then returns below unless the name also contains _fret.
    	  if (selectedNote.I().contains("pedal_")) {
    		  togglePedal();
    	  }
    	  if (!selectedNote.I().contains("_fret")) {
    		  return;
    	  }
    	  // With deleteMode false the tap goes to placeNote with sound and feedback, which grades
    	  // it only while a test runs; any exception from parsing or placing is dropped.
    	  try {	 
    		  if (deleteMode == true) {
    			 removeNote(selectedNote);
    		  }
    		  else {
    			  placeNote(selectedNote, true, true, false, true);
    		  }
    		  // Clearing the static welcome text after the first handled tap stops onLoadComplete
    		  // from preselecting the first fret model on later loads.
    		  if (IntervalTestActivity.welcomeLines!=null){
    			  IntervalTestActivity.welcomeLines=null;
    		  }
    	  }
    	  catch (Exception e)
    	  {}
      }
}


@Override
protected void removeNote(m0 fret)
{
	// marker names hold the fret and the string number
	String markername= new String(fret.I());
	// Fret names start with the 11-character prefix guitar_fret, so the fret digits run from index
	// 11 to the first dot and the string number from after the dot to the next underscore. For
	// guitar_fret5.003_… the fret is 5, the string is 3 (leading zeros parse away) and n is
	// (3-1)*25+5 = 55.
	int dotIndex = markername.indexOf(".",7);
	String fretString = markername.substring(11, dotIndex);
	dotIndex++;
	int underscoreIndex= markername.indexOf("_",dotIndex);
	String string =markername.substring(dotIndex, underscoreIndex);
	final int n=(Integer.valueOf(string).intValue()-1)*25+Integer.valueOf(fretString).intValue();
	final m0 note=fret;
	
	// The grid cell is cleared at once on this thread, while the scene object is removed later on
	// the GL thread.
	tabGrid[Integer.valueOf(string).intValue()-1][Integer.valueOf(fretString).intValue()] = ' ';
	
	
	glView.queueEvent(new Runnable() {
	public void run() {
		if (note == null)
			return;
		
		try {
			// Slots at 150 or above lie outside the 6 by 25 table and are skipped.
			if (n<150 && placedNotes[n]!=null){
					world.r(placedNotes[n]);
					placedNotes[n]=null;
			}           
        } catch (Exception e) {
        }
	}});
}

/**
 * Places a marker for the tapped or restored fret and, when drawFeedback is set, grades it as an
 * answer. Startup replay and the reference marker pass drawFeedback false, so they are neither
 * blocked nor scored.
 */
@Override
protected void placeNote(m0 fret, boolean makeNote, boolean sound, boolean soundNow, boolean drawFeedback) 
{
	// Saved markers (no feedback) are placed again also while no test runs.
	if (testRunning==false && drawFeedback){
		return;
	} 
	
	// Only the first answer counts: clearing testRunning makes later taps return at the check
	// above until the next question starts.
	if (drawFeedback)
		testRunning=false;
	
	String markername= new String(fret.I());
	final String noteFinal;
	final m0 note=fret;
	final int dotIndex = markername.indexOf(".",7);
	final String fretString = markername.substring(11, dotIndex);
	final int underscoreIndex= markername.indexOf("_",dotIndex+1);
	final String string =markername.substring(dotIndex+1, underscoreIndex);
	// n is the pitch number, stringOffsets[string-1] plus the fret, used for sound and grading;
	// slot, further down, is the storage index with a stride of 25 per string, so one marker has
	// two different indices.
	final int n=stringOffsets[Integer.valueOf(string).intValue()-1]+ Integer.valueOf(fretString).intValue();
	Log.d("jpct", "out: "+(Integer.parseInt(string)-1));
	Log.d("jpct","String "+string+", fret: "+fretString+". N = "+n);
	Log.d("jpct", "Notename: "+noteName(n, true, preferFlats));
	// This note name selects which marker model is copied below, so the marker's label follows
	// preferFlats.
	noteFinal=noteName(n, false, preferFlats);
	
	
	xTracker.j();
	yTracker.j();
	// Removing any marker already on this fret keeps one object per slot; the removal and the
	// placement below are both queued to the GL thread and run in that order.
	removeNote(fret);
	final int slot=(Integer.valueOf(string).intValue()-1)*25 + Integer.valueOf(fretString).intValue();

	
	
    
	if (makeNote){
		glView.queueEvent(new Runnable() {
			public void run() {
				if (note == null)
					return;
				m0 newobj=null;
				// Copies the marker model whose name contains note_<name>_jPCT; if several match,
				// the last one wins.
				for (int i=0; i<noteModels.length; i++){
					if (noteModels[i].I().contains("note_"+noteFinal+"_jPCT")){
						newobj=noteModels[i].t();
						newobj.w0(12);
						
						newobj.l0(new u0(255,0,0));
					}
				}
				if (newobj!=null){
					world.a(newobj);
				}
				
				
				// Open strings (fret 0) get a larger offset, 0.05 instead of 0.015, subtracted
				// from the d coordinate of the fret's P() value.
				float horizOffset=0.015f;
			    
			    if (Integer.valueOf(fretString).intValue()==0)
			    	horizOffset=0.05f;
			    
		
			    newobj.q();
				
				if (Integer.valueOf(fretString).intValue()==0){
					newobj.s();
					newobj.B0(note.P().b, note.P().c_4, note.P().d - horizOffset);
				    
				}
				else{
					newobj.s();
					newobj.B0(note.P().b, note.P().c_4, note.P().d - horizOffset);
					
				}
			    

				// The grid mark is written on the GL thread after the object exists, so a save
				// made before this task runs does not record it.
				tabGrid[Integer.valueOf(string).intValue()-1][Integer.valueOf(fretString).intValue()] = 'X';

				if (slot<150){
					placedNotes[slot] = newobj;
				}
		}});
}
	
	if (sound)
		loadAndPlaySound(n, soundNow);

	
	if (drawFeedback){
		// Grading compares exact pitch numbers, so the right note name in another octave is graded
		// wrong.
		if (n==targetNote){
			descView.setText("CORRECT!");
			correctCount++;
		}
		else{
			descView.setText("WRONG!");
			if (noteName(targetNote, false, preferFlats) ==noteName(n, false, preferFlats))
				descView.setText(descView.getText()+". Correct note, wrong octave.");

		}
		 // After 3.5 s the task starts the next question on the UI thread; stopping in StartTest,
		 // onPause and onStop remove it.
		 descView.postDelayed(clearFeedbackTask, 3500);
	}

	}



/**
 * Posted by placeNote after each graded answer; startQuestion also clears the board and refreshes
 * the score.
 */
private Runnable clearFeedbackTask = new Runnable() {
    public void run() {
        // start over
    	startQuestion();
    }
};


private void startQuestion(){
	// The score is refreshed before questionCount is raised at the end, so it shows the results of
	// the questions already answered.
	CleanAllNotes(null);
	updateScore();
	testRunning=true;
	
	    int correctNumber=0;
		for (int i=0; i<intervalSelected.length; i++){
			if (intervalSelected[i]==true)
				correctNumber++;
		}
	   // With nothing selected the test stops and the Start button is reset instead of drawing
	   // from an empty set.
	   if (correctNumber==0){
		   if (descView!=null){
			   descView.setText("At least one interval must be selected. Tap on the settings button and retry.");
		   }
		   Button button = (Button) findViewById(R.id.buttonStart);
		   button.setText("Start");
		   testRunning=false;
		   return;
	   }
	   
	   // Picks the selected-th true entry. With the basic set (0, 3, 4, 5, 8, 13) correctNumber is
	   // 6; for selected 2 the count reaches 3 at i=4, so the question is the Major Third of 4
	   // semitones.
	   int selected = random.nextInt(correctNumber);
	   int newCorrectNumber=0;
	   int intervalIndex=0;
	   int i;
	   for (i=0; i<intervalSelected.length; i++){
		   
			if (intervalSelected[i]==true)
				newCorrectNumber++;
				
			if (selected==newCorrectNumber-1)
					break;
			   
			
		}
		   
		intervalIndex=i;
	    
		
		int correctsemitones = intervalSemitones[intervalIndex];
		
		
		//50% possibility for upwards and downwards.
		intervalAbove = random.nextBoolean();
		preferFlats=intervalAbove;
		
		
		// The reference pitch is drawn so the answer stays within 0..46: upward it is 0..46-s,
		// downward s..46. For a Major Third (s=4) upward, nextInt(43) gives 0..42 and the answer
		// is 4..46; downward the reference is 4..46 and the answer 0..42.
		if (intervalAbove)
			targetNote = random.nextInt(47-correctsemitones);
		else
			targetNote = random.nextInt(47-correctsemitones)+correctsemitones;
		
		
		// Collects each (string, fret) that sounds the reference pitch, scanning frets 0..22 on
		// each of the six strings; at most one hit per string is recorded, so no more than six of
		// the ten rows are used.
		int[][] pos = new int[10][2];
		for (int k=0; k<10; k++){
			pos[k][0]=0;
			pos[k][1]=0;
		}
		int foundCount=0;
		int fretNumber=0;
		int possNotePos=0;
		for (int s=1; s<=6; s++){
		for(fretNumber=0; fretNumber<23; fretNumber++){
			possNotePos=stringOffsets[s-1]+fretNumber;
			if (possNotePos==targetNote)
				break;
		}
		// The inner loop breaks at the first matching fret; this check is needed because a string
		// with no match leaves possNotePos at its fret-22 pitch.
		if (possNotePos==targetNote){
			pos[foundCount][0]=s;
			pos[foundCount][1]=fretNumber;
			foundCount++;
		}
		}
		
		
		// foundCount is forced to 1 when nothing matched so nextInt gets a positive bound.
		if (!(foundCount>=1 && foundCount<10)){ //shouldnt happen
			foundCount=1;
			Log.d("jumpstart","correctnotenumber "+targetNote+", correctsemitones "+correctsemitones+", intervalabouve "+intervalAbove);
		}
		// One matching position is chosen at random, so the same pitch may be shown on different
		// strings from question to question.
		int randomPos = random.nextInt(foundCount);
		
		
		fretNumber=pos[randomPos][1];
		int selectedString=pos[randomPos][0];
		final m0 placedMarker=findFretNote(fretNumber, selectedString);				
		// The reference marker is placed with sound but without feedback, so it passes placeNote's
		// testRunning check and is not graded.
		if (null!=placedMarker)
			placeNote(placedMarker, true, true, false, false);	
		
		if (placedMarker!=null){
			targetNote=stringOffsets[selectedString-1]+fretNumber;
			if (descView!=null){
				descView.setText("Play the "+intervalNames[intervalIndex]);
				// A unison (0 semitones) reads "for the" instead of above or below.
				descView.setText(descView.getText()+
						((correctsemitones!=0)?(" "+ (intervalAbove?"above":"below")):" for"));
				descView.setText(descView.getText()+(" the "+noteName(targetNote, false, preferFlats)));
			}
	// From here targetNote is the answer pitch: with the reference at 10 and a Major Third above
	// it becomes 14.
	if (intervalAbove)
		targetNote+=correctsemitones;
	else
		targetNote-=correctsemitones;
			
		}
		else
			Log.d("jumpstart", "g = "+fretNumber+","+selectedString+". Not found!");
		// Counted for every question posed, including one whose reference fret was not found.
		questionCount++;
}
	

private void updateScore(){
	if (scoreView!=null){
		// With no questions yet the ratio is 0 rather than a 0/0 division; 3 correct of 4 shows
		// 75.0%. String.format uses the default locale, so the decimal mark may differ.
		float ratio=questionCount>0?(100f*correctCount)/questionCount:0;
		scoreView.setText("Score: "+correctCount+"/"+questionCount+
				"\n"+String.format("%.1f", ratio)+"%");
	}
}


/**
 * Switches between sound banks 0 and 1 and swaps the pedal texture to match; ignored while sounds
 * are still loading.
 */
private void togglePedal(){
	if (soundsLoading){
		return;
	}
	 unloadSounds();
	soundBank++;
	if (soundBank>1)
		soundBank=0;
	// Texture work runs on the GL thread: onFrameStart registers the new bank's atlas before the
	// pedals are pointed at it, using the same per-bank names as onLoadComplete.
	glView.queueEvent(new Runnable() {
		public void run() {
			 onFrameStart(); //load the textures of the new atlas
				
			 if (soundBank==0){
				 z0.f().n("pedalatlaslight");
			 }
			 else{
				 z0.f().n("pedalatlas");
			 }
			 
			 
			 for(int i=0; i< pedalModels.length; i++){
					if (soundBank==0)
						pedalModels[i].v0("pedalatlas");
					else
						pedalModels[i].v0("pedalatlaslight");
			 }
		}
	});
	// Sound loading starts right away on this thread and does not wait for the queued texture
	// swap.
	startSoundLoading(soundBank, 50, 5);
}

/**
 * Opens the interval picker; each change writes straight into intervalSelected and takes effect at
 * the next startQuestion, with no confirm step.
 */
public void SettingsDialog(View view) {
  final Dialog dialog = new Dialog(this);
  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
  dialog.setContentView(R.layout.intervalsettingsdialog);
  dialog.setTitle("Select Intervals included in test");

  // checks[i] belongs to intervalSelected[i]; the 21 views are checkBox1 to checkBox21 in order.
  final CheckBox [] checks = new CheckBox[21];
  checks[0] = (CheckBox) dialog.findViewById(R.id.checkBox1);
  checks[1] = (CheckBox) dialog.findViewById(R.id.checkBox2);
  checks[2] = (CheckBox) dialog.findViewById(R.id.checkBox3);
  checks[3] = (CheckBox) dialog.findViewById(R.id.checkBox4);
  checks[4] = (CheckBox) dialog.findViewById(R.id.checkBox5);
  checks[5] = (CheckBox) dialog.findViewById(R.id.checkBox6);
  checks[6] = (CheckBox) dialog.findViewById(R.id.checkBox7);
  checks[7] = (CheckBox) dialog.findViewById(R.id.checkBox8);
  checks[8] = (CheckBox) dialog.findViewById(R.id.checkBox9);
  checks[9] = (CheckBox) dialog.findViewById(R.id.checkBox10);
  
  checks[10] = (CheckBox) dialog.findViewById(R.id.checkBox11);
  checks[11] = (CheckBox) dialog.findViewById(R.id.checkBox12);
  checks[12] = (CheckBox) dialog.findViewById(R.id.checkBox13);
  checks[13] = (CheckBox) dialog.findViewById(R.id.checkBox14);
  checks[14] = (CheckBox) dialog.findViewById(R.id.checkBox15);
  checks[15] = (CheckBox) dialog.findViewById(R.id.checkBox16);
  checks[16] = (CheckBox) dialog.findViewById(R.id.checkBox17);
  checks[17] = (CheckBox) dialog.findViewById(R.id.checkBox18);
  checks[18] = (CheckBox) dialog.findViewById(R.id.checkBox19);
  checks[19] = (CheckBox) dialog.findViewById(R.id.checkBox20);
  checks[20] = (CheckBox) dialog.findViewById(R.id.checkBox21);
  
  for (int i=0; i<checks.length; i++){
	  checks[i].setChecked(intervalSelected[i]);
	  checks[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int i;
			// Each listener finds its index by searching checks for the clicked view.
			for (i=0; i<intervalSelected.length && buttonView!=checks[i]; i++);
			
			if (i<intervalSelected.length){
				intervalSelected[i]=isChecked;
				Log.d("jumpstart", buttonView.getText()+" is "+isChecked);
			}
				
		}		
	});
  }
  
  Button buttonSelNone = (Button) dialog.findViewById(R.id.buttonSelNone);
  Button buttonSelAll = (Button) dialog.findViewById(R.id.buttonSelAll);
  Button buttonSelBasic = (Button) dialog.findViewById(R.id.buttonSelBasic);
  				  
  
  buttonSelNone.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The flag is set before setChecked, so the change listener that setChecked fires
			// writes the same value again.
			for (int i=0; i<intervalSelected.length; i++){
				intervalSelected[i]=false;
				checks[i].setChecked(intervalSelected[i]);
			}
		}
	});
  
  buttonSelAll.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			for (int i=0; i<intervalSelected.length; i++){
				intervalSelected[i]=true;
				checks[i].setChecked(intervalSelected[i]);
			}
		}		
	});
  buttonSelBasic.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			for (int i=0; i<intervalSelected.length; i++){
				// The basic preset matches the default set in initScene: Perfect Unison, Minor
				// Third, Major Third, Perfect Fourth, Perfect Fifth and Perfect Octave.
				if (i==0 || i==3 || i==4 || i==5 || i==8 || i==13)
					intervalSelected[i]=true;
				else
					intervalSelected[i]=false;
				checks[i].setChecked(intervalSelected[i]);
			}
		}		
	});
  dialog.show();

	
}

/**
 * Start is refused while loading; otherwise testRunning and the button text decide between the
 * stop and start paths.
 */
public void StartTest(View view){
	if (loading){
		descView.setText("Please tap on start when the \"Please Wait\" message is gone.");
		return;
	}
	// The same button starts and stops the test, also while an answer's feedback shows. Stopping
	// also drops a pending next-question callback.
	if (testRunning==true || ((Button) view).getText().toString().equals("Stop")){
		  Button button = (Button) view;
		  button.setText("Start");
		  testRunning=false;
		  if (descView!=null){
			  descView.setText("Done.");
			  descView.removeCallbacks(clearFeedbackTask);
		  }
	}
	else {
		  Button button = (Button) view;
		  button.setText("Stop"); 
		  if (descView!=null){
			  descView.setText("Test has started!.");
		    }
		  // A new run resets both counters before the first question.
		  questionCount=0;
		  correctCount=0;
		  testRunning=true;
		  startQuestion();
			 }

}


/**
 * Copies up to 25 characters of a saved row into tabGrid, padding with spaces; an empty string
 * blanks the row and longer input is cut at 25.
 */
void setFretNotes(String inputStr, int string){
	for (int i=0; i<25; i++){
		if (i<inputStr.length())
			tabGrid[string][i]=inputStr.charAt(i);
		else
			tabGrid[string][i]=' ';	
	}

}

@Override
public void onSceneLoaded(){
	super.onSceneLoaded();
	// Restores the saved grid and replays its markers on the GL thread.
	glView.queueEvent(new Runnable() {
	public void run() {

		// Rows come from the preferences file viewTag+"notes" written in stopRendering; a missing
		// key yields an empty, all-blank row.
		String fretNotes0=getSharedPreferences(viewTag+"notes",0).getString("fretnotes0", "");
		String fretNotes1=getSharedPreferences(viewTag+"notes",0).getString("fretnotes1", "");
		String fretNotes2=getSharedPreferences(viewTag+"notes",0).getString("fretnotes2", "");
		String fretNotes3=getSharedPreferences(viewTag+"notes",0).getString("fretnotes3", "");
		String fretNotes4=getSharedPreferences(viewTag+"notes",0).getString("fretnotes4", "");
		String fretNotes5=getSharedPreferences(viewTag+"notes",0).getString("fretnotes5", "");
		
		
		
		setFretNotes(fretNotes0, 0);
		setFretNotes(fretNotes1, 1);
		setFretNotes(fretNotes2, 2);
		setFretNotes(fretNotes3, 3);
		setFretNotes(fretNotes4, 4);
		setFretNotes(fretNotes5, 5);
		
		selectedNote = null;
		

		
		// place the saved notes again
		for (int i=0; i<6; i++) {
			for (int fretIndex=0; fretIndex<25; fretIndex++) {
  						// Each X cell is matched to the fret model named
  						// guitar_fret<fret>.00<string> and placed silently with no feedback, so it
  						// is shown even when no test runs.
  						if (tabGrid[i][fretIndex]=='X'){
  							for (int f=0; f<fretModels.length; f++){
  	  							if (fretModels[f].I().contains("guitar_fret"+fretIndex+".00"+(i+1))){
  	  								selectedNote=fretModels[f];
  	  							}  								
  							}
  							if (selectedNote!=null)
  								placeNote(selectedNote, true, false, false, false);
  							
  						}
			}
		}
	}});
}

@Override
public void stopRendering(){
	//save the placed notes
	if (world!=null){
	// Each tabGrid row is stored as a string under fretnotes0 to fretnotes5, each commit blocking
	// until written; nothing is saved when world is null.
	getSharedPreferences(viewTag+"notes",0).edit()
	.putString("fretnotes0", String.valueOf(tabGrid[0])).commit();
	
	getSharedPreferences(viewTag+"notes",0).edit()
	.putString("fretnotes1", String.valueOf(tabGrid[1])).commit();
	
	getSharedPreferences(viewTag+"notes",0).edit()
	.putString("fretnotes2", String.valueOf(tabGrid[2])).commit();
	
	getSharedPreferences(viewTag+"notes",0).edit()
	.putString("fretnotes3", String.valueOf(tabGrid[3])).commit();
	
	getSharedPreferences(viewTag+"notes",0).edit()
	.putString("fretnotes4", String.valueOf(tabGrid[4])).commit();
	
	getSharedPreferences(viewTag+"notes",0).edit()
	.putString("fretnotes5", String.valueOf(tabGrid[5])).commit();
	}
	
	super.stopRendering();
}


@Override
public void onLoadComplete(){
	
	world.t(210,210, 210);
    fretModels=loadModels("fender.ser", 1f);
    
    for (int i=0; i<fretModels.length; i++){
	    fretModels[i].v0("fenderuv");
	    
		fretModels[i].h();
		fretModels[i].z0();
		// Fret names get the guitar_ prefix here, which the 11-character offset in removeNote and
		// placeNote and the name match in onSceneLoaded rely on.
		fretModels[i].q0("guitar_"+fretModels[i].I());
		
		if (!(fretModels[i].I().contains("fret"))){
			fretModels[i].p0(0);
		}
		else {
			fretModels[i].p0(1);
		}
		world.a(fretModels[i]);
		
		// bodyModel is the model whose name contains Body; if several do, the last one.
		if (fretModels[i].I().contains("Body"))
			bodyModel=fretModels[i];

	}
	stageModels=loadModels("stage.ser", 1f);
	
	for (int i=0; i<stageModels.length; i++){

	stageModels[i].v0("scenetex");
	stageModels[i].h();
	stageModels[i].z0();
	world.a(stageModels[i]);
	
	}
	
	noteModels=loadModels("marker.ser", 1f);
	// pendingNote defaults to the first marker model and is replaced by any whose name contains
	// generic.
	pendingNote=noteModels[0];

	
	for (int i=0; i<noteModels.length; i++){
		noteModels[i].v0("markersuv");
		noteModels[i].h();
		noteModels[i].q();
		noteModels[i].s0(new w0(0f, 0f, 0f));
		if (noteModels[i].I().contains("generic")){
			pendingNote=noteModels[i];
		}
		noteModels[i].C0(w0.f(200f, 0f, 0f));
	}
	
	pedalModels=loadModels("pedal.ser", 1f);
	
	// The pedal texture follows soundBank with the same mapping as togglePedal, and the pedal_
	// name prefix is what onPickEnd tests to toggle the bank.
	for(int i=0; i< pedalModels.length; i++){
		if (soundBank==0)
			pedalModels[i].v0("pedalatlas");
		else
			pedalModels[i].v0("pedalatlaslight");
		
		pedalModels[i].h();
		pedalModels[i].z0();
		pedalModels[i].q0("pedal_"+pedalModels[i].I());
        pedalModels[i].p0(1);
		world.a(pedalModels[i]);
	}
	
	
		
	// The first fret model is preselected only while the static welcome text is still set.
	if (welcomeLines!=null && welcomeLines[0].contains("Welcome")){
		selectedNote=fretModels[0];
	}

}

@Override
protected void initScene() {
	// viewTag also names the preferences file for saved markers.
	viewTag="TESTINTERVALS";
	
	setContentView(R.layout.testslayout);
	TextView mLessonTitleView = (TextView) findViewById(R.id.lessonNameView);
	String title = lessonName;
	mLessonTitleView.setText(title);
	
    LinearLayout layout = (LinearLayout) findViewById(R.id.renderLayout);
	 
	layout.addView(glView);
	
	descView=(TextView) findViewById(R.id.descView);
	descView.setText("Please wait...");			
	
	glView.setOnTouchListener(new SceneTouchListener());
	
	if (AppUtils.isBlackBerry()){
		Button sbutton=(Button) findViewById(R.id.ButtonShare);
		sbutton.setVisibility(View.GONE);
	}
	
	// Refilled whenever it is null, so after onPickEnd clears it a later scene setup sets it
	// again.
	if (welcomeLines==null){
		String entireText="Welcome. Tap on the labels!. Zoom in to ease selecting.";
		welcomeLines = entireText.split("\n");
	}

	initTuning();	
	initPlacedNotes();
	
	
	// Three parallel tables of 21 entries; index i is the same interval in each and in the
	// settings dialog. The default selection equals the dialog's basic preset.
	intervalSelected = new boolean[21];
	intervalSemitones = new int[21];
	intervalNames = new String[21];
	
   for (int i=0; i<intervalSelected.length; i++){
	  if (i==0 || i==3 || i==4 || i==5 || i==8 || i==13)
			intervalSelected[i]=true;
	  else
			intervalSelected[i]=false;
    }
   
   intervalSemitones[0]=0;
   intervalSemitones[1]=1;
   intervalSemitones[2]=2;
   intervalSemitones[3]=3;
   intervalSemitones[4]=4;
   intervalSemitones[5]=5;
     
   intervalSemitones[6]=6;
   intervalSemitones[7]=6;
   
   intervalSemitones[8]=7;
   intervalSemitones[9]=8;
   intervalSemitones[10]=9;
   intervalSemitones[11]=10;
   intervalSemitones[12]=11;
   intervalSemitones[13]=12;
   intervalSemitones[14]=13;
   intervalSemitones[15]=14;
   intervalSemitones[16]=13;
   intervalSemitones[17]=17;
   intervalSemitones[18]=18;
   intervalSemitones[19]=20;
   intervalSemitones[20]=21;
   
   intervalNames[0]="Perfect Unison (P1)";
   intervalNames[1]="Minor Second (m2)";
   intervalNames[2]="Major Second (M2)";
   intervalNames[3]="Minor Third (m3)";
   intervalNames[4]="Major Third (M3)";
   intervalNames[5]="Perfect Fourth (P4)";
   
   intervalNames[6]="Augmented Fourth (Aug4)";
   intervalNames[7]="Diminished Fifth (Dim5)";
   intervalNames[8]="Perfect Fifth (P5)";
   intervalNames[9]="Minor Sixth (m6)";
   

   intervalNames[10]="Major Sixth (M6)";
   intervalNames[11]="Minor Seventh (m7)";
   intervalNames[12]="Major Seventh (M7)";
   intervalNames[13]="Perfect Octave (P8)";
   intervalNames[14]="Minor Ninth (m9)";
   intervalNames[15]="Major Ninth (M9)";
   intervalNames[16]="Augmented Octave (Aug8)";
   intervalNames[17]="Perfect Eleventh (P11)";
   intervalNames[18]="Augmented Eleventh (Aug11)";
   intervalNames[19]="Minor Thirteen (m13)";
   intervalNames[20]="Major Thirteen (M13)";
   
   scoreView=(TextView)findViewById(R.id.textViewScore); 
	 
   
   // Seeding from elapsed time gives a different question sequence on each setup.
   random.setSeed(SystemClock.elapsedRealtime());
}

@Override
public void onRendererStarted(){
	super.onRendererStarted();
	
	
	// View text is changed on the UI thread through runOnUiThread.
	this.runOnUiThread(new Runnable() {
		public void run() {
			if (descView!=null)
			      descView.setText("Test your knowledge of the note intervals and their corresponding patterns on the guitar. Choose the intervals for the test with the settings button and then tap on start.");
		}
	});
	
	startSoundLoading(soundBank, 50, 1);
}

@Override
public void updateScene(){
	// The wait text is drawn only while both loading and ready are true.
	if (loading==false || ready ==false)
		return;
	
	renderer.textRenderer.drawText(renderer.graphics,
			"Please wait...", 5, renderer.textRenderer.lineHeight, 10,u0.k);
}




@Override
public void onFrameStart(){
	 // Each texture is registered once under its key, and only the pedal atlas for the current
	 // soundBank is added; caching records whether any was new.
	 boolean caching=false;
	 if (!z0.f().c("fenderuv")){
		 z0.f().a("fenderuv", new x0(ResourcesCompat.getDrawable(this.getResources(), R.drawable.fenderuv,null)));
		 caching=true;
	 }
	 if (!z0.f().c("markersuv")){
		 z0.f().a("markersuv", new x0(ResourcesCompat.getDrawable(this.getResources(), R.drawable.markers,null)));
	     caching=true;
	 }
	 if (!z0.f().c("scenetex")){
		 z0.f().a("scenetex", new x0(ResourcesCompat.getDrawable(this.getResources(), R.drawable.scenetex,null)));
	     caching=true;
	 }
	 if (soundBank==0)
	 {
		 if (!z0.f().c("pedalatlas")){
			 z0.f().a("pedalatlas", new x0(ResourcesCompat.getDrawable(this.getResources(), R.drawable.pedalatlas,null)));
		     caching=true;
		 }
	 }
	 else{
		 if (!z0.f().c("pedalatlaslight")){
			 z0.f().a("pedalatlaslight", new x0(ResourcesCompat.getDrawable(this.getResources(), R.drawable.pedalatlaslight,null)));
		     caching=true;
		 }
	 }

	 if (caching){ 
		 z0.f().b();
		 c.c.a.h1.c_2.a();
	 }
	 

	 i0.g(2);
	 c.c.a.h1.c_2.c();
	 Log.d("jpct", "Memory usage by textures "+z0.f().g());
	 i0.g(0);

}

@Override
public void onPause(){

	super.onPause();
	  
	
	// Drops a pending next-question callback so no question starts while paused.
	if (descView!=null)
		descView.removeCallbacks(clearFeedbackTask);

	
}

@Override
public void onStop () {
	super.onStop();		
	

	
	// The same drop on stop, in case the callback was posted after onPause.
	if (descView!=null)
		descView.removeCallbacks(clearFeedbackTask);
	
}

}
