/*
 * Runs the fourth lesson screen, a 3D guitar scene that plays a scripted chord-progression
 * walkthrough and lets the user tap frets and pedals. initScene builds the layout and wraps glView
 * in it. Once the renderer starts, onRendererStarted starts sound loading and fills the step list.
 * onLoadComplete creates the guitar, stage, marker and pedal models. onFrameStart registers any
 * missing textures, including the pedal atlas for the current soundBank. Taps reach onPickEnd,
 * which either switches soundBank through togglePedalTheme or places a note; the Start and Next
 * buttons drive the shared animation object.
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

/**
 * Relies on fields set up by JumpStartActivity, such as camera, glView, world, soundBank and
 * loading; it fills them only through the callbacks below.
 */
public class Lesson4Activity extends JumpStartActivity {
	private m0[] stageModels=null;
	/**
	 * Null until onLoadComplete runs; togglePedalTheme loops over it on the GL thread.
	 */
	private m0[] pedalModels=null;
	private TextView descriptionView=null;
	/**
	 * Static, so it outlives a single activity instance; it is built in initScene and set to null
	 * after the first fret is placed.
	 */
	private static String[] welcomeLines;
	/**
	 * Null until onRendererStarted calls buildChordProgression, so StartAnimation and
	 * ContinueAnimation check for null first.
	 */
	private FretSequence animation=null;
	private String title="Lesson 4";
	/**
	 * Writes five steps at startpos+1..startpos+5 and returns the last index written, so the next
	 * call can chain from the return value. Only the first step gets camera, position and
	 * rotation; the following steps pass null. Every step but the last uses 10; the last uses
	 * length.
	 */
	private int addChordPhraseA(final int startpos, int length,final String text)
	{
		int step=startpos+1;
		animation.setFret(step++, camera, xTracker, yTracker, descriptionView,10);
		// setFret has already advanced step, so step-1 points back at the slot just written; the
		// fret, position, rotation, text and info calls must all use that same index.
		animation.setFretPosition(step-1,4.57727f,7.22513f,8.59352f);
		animation.setFretRotation(step-1,180.0f,0.0f,0.0f);
		animation.setFretText(step-1,text);	
		animation.setFretInfo(step-1,0,5,true,true,true);
		
		animation.setFret(step++, null, xTracker, yTracker, descriptionView,10);
		animation.setFretText(step-1,text);
		animation.setFretInfo(step-1,2,4,true,true,false);
		
		animation.setFret(step++, null, xTracker, yTracker, descriptionView, 10);
		animation.setFretText(step-1,text);
		animation.setFretInfo(step-1,2,3,true,true,false);
			
		animation.setFret(step++, null, xTracker, yTracker, descriptionView, 10);
		animation.setFretText(step-1,text);
		animation.setFretInfoExtended(step-1,2,2,true,true,false,true);

		animation.setFret(step++, null, xTracker, yTracker, descriptionView, length);
		animation.setFretText(step-1,text);
		animation.setFretInfo(step-1,0,1,true,true,false);
		
		return step-1;
	}	
	/**
	 * Writes five steps at startpos+1 to startpos+5 and returns startpos+5, with the same chaining
	 * as addChordPhraseA but different fret info. The fourth step gets only text and no info call,
	 * and the extended info moves to the last step. For example, startpos 6 writes 7 to 11 and
	 * returns 11.
	 */
	private int addChordPhraseB(final int startpos, int length,final String text)
	{
		int step=startpos+1;
		animation.setFret(step++, camera, xTracker, yTracker, descriptionView,10);
		animation.setFretPosition(step-1,4.57727f,7.22513f,8.59352f);
		animation.setFretRotation(step-1,180.0f,0.0f,0.0f);
		animation.setFretText(step-1,text);
		animation.setFretInfo(step-1,0,4,true,true,true);
		
		animation.setFret(step++, null, xTracker, yTracker, descriptionView, 10);
		animation.setFretText(step-1,text);
		animation.setFretInfo(step-1,2,3,true,true,false);
		
		animation.setFret(step++, null, xTracker, yTracker, descriptionView, 10);
		animation.setFretText(step-1,text);
		animation.setFretInfo(step-1,3,2,true,true,false);
			
		animation.setFret(step++, null, xTracker, yTracker, descriptionView,10);
		animation.setFretText(step-1,text);

		animation.setFret(step++, null, xTracker, yTracker, descriptionView,length);
		animation.setFretText(step-1,text);
		animation.setFretInfoExtended(step-1,2,1,true,true,false,true);
		
		return step-1;
	}	

	/**
	 * Writes six steps rather than five, so startpos 0 fills 1 to 6 and returns 6. Only the first
	 * step carries camera, position and rotation, and the fourth uses the extended info call.
	 */
	private int addChordPhraseC(final int startpos, int length,final String text)
	{
		int step=startpos+1;
		animation.setFret(step++, camera, xTracker, yTracker, descriptionView,10);
		animation.setFretPosition(step-1,4.57727f,7.22513f,8.59352f);
		animation.setFretRotation(step-1,180.0f,0.0f,0.0f);
		animation.setFretText(step-1,text);	
		animation.setFretInfo(step-1,0,6,true,true,true);
		
		animation.setFret(step++, null, xTracker, yTracker, descriptionView,10);
		animation.setFretText(step-1,text);
		animation.setFretInfo(step-1,2,5,true,true,false);
		
		animation.setFret(step++, null, xTracker, yTracker, descriptionView, 10);
		animation.setFretText(step-1,text);
		animation.setFretInfo(step-1,2,4,true,true,false);
			
		animation.setFret(step++, null, xTracker, yTracker, descriptionView, 10);
		animation.setFretText(step-1,text);
		animation.setFretInfoExtended(step-1,1,3,true,true,false,true);			
		
		animation.setFret(step++, null, xTracker, yTracker, descriptionView, 10);
		animation.setFretText(step-1,text);
		animation.setFretInfo(step-1,0,2,true,true,false);	
		
		animation.setFret(step++, null, xTracker, yTracker, descriptionView, length);
		animation.setFretText(step-1,text);
		animation.setFretInfo(step-1,0,1,true,true,false);	

		return step-1;
	}	
	@Override
	protected void initScene() 
	{
		// The "VIEW4" tag is stored in the inherited viewTag field.
		viewTag="VIEW4";
		setContentView(com.melvevik.guitarjumpstart.free.R.layout.lessonslayout);
		((TextView)findViewById(com.melvevik.guitarjumpstart.free.R.id.lessonNameView)).setText(title);
		LinearLayout gllayout=(LinearLayout)findViewById(com.melvevik.guitarjumpstart.free.R.id.renderLayout);
		// glView is placed inside renderLayout here, so the layout must be set by the line above
		// before any findViewById call.
		gllayout.addView(glView);
		descriptionView=(TextView)findViewById(com.melvevik.guitarjumpstart.free.R.id.descView);
		descriptionView.setText("Please wait...");
		glView.setOnTouchListener(new SceneTouchListener());
		// On BlackBerry devices the Share button is hidden.
		if(AppUtils.isBlackBerry())
			((Button)findViewById(com.melvevik.guitarjumpstart.free.R.id.ButtonShare)).setVisibility(View.GONE);
		if(welcomeLines==null)
			welcomeLines="Welcome. Tap on the labels!. Zoom in to ease selecting.".split("\n");				
		initTuning();
	}
	private void buildChordProgression()
	{
		// The capacity of 103 matches the count exactly. Slot 0, plus 7 A phrases of 5, 6 B
		// phrases of 5 and 6 C phrases of 6, gives slots 1 to 101, and one end slot at 102. Any
		// added step needs a larger size.
		animation=new ChordLessonAnimation(103);
		int step=0;
		// The opening step lasts 120000, the longest length used here, the same as the phrases
		// that close each section.
		animation.setFret(step, camera, xTracker, yTracker, descriptionView,120000);
		animation.setFretPosition(step,4.57727f,7.22513f,8.59352f);
		animation.setFretRotation(step,180.0f,0.0f,0.0f);
		animation.setFretText(step,getResources().getString(com.melvevik.guitarjumpstart.free.R.string.lesson4_chordprog1));
		animation.setFretInfo(step,0,5,true,true,true);
		
		// Each helper returns the last index it wrote, so passing step back in makes the phrases
		// follow one another with no gaps or overlap.
		step=addChordPhraseA(step,5000,getResources().getString(com.melvevik.guitarjumpstart.free.R.string.lesson4_chordprog2));
		step=addChordPhraseB(step,5000,getResources().getString(com.melvevik.guitarjumpstart.free.R.string.lesson4_chordprog3));
		step=addChordPhraseC(step,25000,getResources().getString(com.melvevik.guitarjumpstart.free.R.string.lesson4_chordprog4));		
		step=addChordPhraseA(step,1500,getResources().getString(com.melvevik.guitarjumpstart.free.R.string.lesson4_chordprog5));
		step=addChordPhraseB(step,1500,getResources().getString(com.melvevik.guitarjumpstart.free.R.string.lesson4_chordprog6));
		step=addChordPhraseC(step,1500,getResources().getString(com.melvevik.guitarjumpstart.free.R.string.lesson4_chordprog7));
		step=addChordPhraseC(step,120000,getResources().getString(com.melvevik.guitarjumpstart.free.R.string.lesson4_chordprog8));		
		step=addChordPhraseA(step,1500,getResources().getString(com.melvevik.guitarjumpstart.free.R.string.lesson4_chordprog9));
		step=addChordPhraseA(step,1500,getResources().getString(com.melvevik.guitarjumpstart.free.R.string.lesson4_chordprog10));
		step=addChordPhraseB(step,1500,getResources().getString(com.melvevik.guitarjumpstart.free.R.string.lesson4_chordprog11));
		step=addChordPhraseC(step,120000,getResources().getString(com.melvevik.guitarjumpstart.free.R.string.lesson4_chordprog12));		
		step=addChordPhraseA(step,1500,getResources().getString(com.melvevik.guitarjumpstart.free.R.string.lesson4_chordprog13));
		step=addChordPhraseB(step,1500,getResources().getString(com.melvevik.guitarjumpstart.free.R.string.lesson4_chordprog14));
		step=addChordPhraseA(step,1500,getResources().getString(com.melvevik.guitarjumpstart.free.R.string.lesson4_chordprog15));
		step=addChordPhraseC(step,120000,getResources().getString(com.melvevik.guitarjumpstart.free.R.string.lesson4_chordprog16));				
		step=addChordPhraseA(step,1500,getResources().getString(com.melvevik.guitarjumpstart.free.R.string.lesson4_chordprog17));
		step=addChordPhraseB(step,1500,getResources().getString(com.melvevik.guitarjumpstart.free.R.string.lesson4_chordprog18));
		step=addChordPhraseC(step,1500,getResources().getString(com.melvevik.guitarjumpstart.free.R.string.lesson4_chordprog19));
		step=addChordPhraseB(step,120000,getResources().getString(com.melvevik.guitarjumpstart.free.R.string.lesson4_chordprog20));				

		// step still holds the last slot written, 101, so it is moved to 102 before the end step;
		// without this the end step would overwrite the last phrase step.
		++step;
		animation.setFret(step++, null, xTracker, yTracker, descriptionView,50);
		animation.setFretText(step-1,"End of Lesson. Tap start to watch it again.");	
		
		// Logs 103 here, since step was increased again after the end step was written.
		Log.d("gjumpstart","No Animation Points: "+step);

		setAnimation(animation);	    				
	}
	private void togglePedalTheme()
	{
		// A switch is ignored while a sound bank is still loading, so loads never overlap.
		if(soundsLoading) return;
		unloadSounds();
		// soundBank flips between 0 and 1: 0 becomes 1, and 1 becomes 2, which wraps back to 0.
		if(++soundBank>1)
			soundBank=0;
		// The texture and model updates are queued onto the GL thread through
		// GLSurfaceView.queueEvent, rather than run on the thread handling the tap.
		glView.queueEvent(new Runnable() 
		{
        	public void run() 
        	{
        		// Called first so that the atlas for the new soundBank is registered before the
        		// models switch to it.
        		onFrameStart();
		        if(soundBank==0)
		        	z0.f().n("pedalatlaslight");
		        else
		        	z0.f().n("pedalatlas");
		        
		        // Bank 0 maps to "pedalatlas" and bank 1 to "pedalatlaslight", the same mapping
		        // onLoadComplete and onFrameStart use. All three must change together.
		        for(int i=0;i<pedalModels.length;++i)
		        {
		        	if(soundBank==0)
		        		pedalModels[i].v0("pedalatlas");
		        	else
		        		pedalModels[i].v0("pedalatlaslight");
		        }		        		        
			}});		
   					
		// Runs right after queueing, on the calling thread, so sound loading can start before the
		// queued GL work has run.
		startSoundLoading(soundBank,50,5);
	}
	@Override
	protected void onPickStart(Object[] picked,float x,float y)
	{
	}
	@Override
	protected void onPickEnd(Object[] picked,float x,float y,float dist,long duration)
	{
		if(picked==null) return;
		// Picks whose dist exceeds 3.5 do nothing, so only picks with small movement select
		// anything.
		if(dist>3.5f) return;
		selectedNote=(m0)picked[1];
		if(selectedNote==null) return;
		Log.d("jpct","obj picked: "+selectedNote.I());
		// A pedal pick toggles the theme and then falls through to the fret check below, which
		// returns because pedal names hold "pedal_" rather than "_fret".
		if(selectedNote.I().contains("pedal_"))
			togglePedalTheme();
		if(!selectedNote.I().contains("_fret")) return; 
		// Notes cannot be placed by hand while the inherited sequence is running.
		if(sequence!=null && sequence.isRunning()) return;
		placeNote(selectedNote,true,true,true,false);		
		// Clearing this stops onLoadComplete from preselecting fretModels[0] until initScene
		// rebuilds the array.
		welcomeLines=null;
	}
	public void StartAnimation(View view)
	{
		// Notes are cleared first, whether the tap starts or stops the animation.
		CleanAllNotes(view);
    	if(animation!=null)    	
    	{
	    	if(animation.isRunning())    		
	    		animation.stopSequence(this);
	    	else	    		
	    		animation.startSequence(this, glView);
    	}			
	}
	public void ContinueAnimation(View view)
	{
    	// Does nothing before buildChordProgression has created the animation.
    	if(animation!=null) animation.requestRestart();				
	}		
	@Override
	public void onLoadComplete() 
	{
		world.t(210,210,210);
		fretModels=loadModels("fender.ser",1.0f);
		for(int i=0;i<fretModels.length;i++)
		{
			fretModels[i].v0("fenderuv");
			fretModels[i].h();
			fretModels[i].z0();
			fretModels[i].q0("guitar_"+fretModels[i].I());
			// Models whose I() string lacks "fret" get 0 and fret models get 1, the same value
			// every pedal receives.
			if(!fretModels[i].I().contains("fret"))
				fretModels[i].p0(0);
			else
				fretModels[i].p0(1);
			world.a(fretModels[i]);
			// If several names contain "Body", the last one found is kept.
			if(fretModels[i].I().contains("Body"))
				bodyModel=fretModels[i];
		}
		stageModels=loadModels("stage.ser",1.0f);
		for(int i=0;i<stageModels.length;i++)
		{
			stageModels[i].v0("scenetex");
			stageModels[i].h();
			stageModels[i].z0();
			world.a(stageModels[i]);			
		}
		
		noteModels=loadModels("marker.ser",1.0f);
		// noteModels[0] is read without a length check, so marker.ser must yield at least one
		// model.
		pendingNote=noteModels[0];//fallback marker if none is named "generic"
		for(int i=0;i<noteModels.length;i++)
		{
			noteModels[i].v0("markersuv");
			noteModels[i].h();
			noteModels[i].q();
			noteModels[i].s0(new w0(0.0f,0.0f,0.0f));
			if(noteModels[i].I().contains("generic"))
				pendingNote=noteModels[i];
			// Every marker is given the same starting vector of 200, 0, 0.
			noteModels[i].C0(w0.f(200.0f, 0.0f, 0.0f));
		}

		pedalModels=loadModels("pedal.ser",1.0f);
		for(int i=0;i<pedalModels.length;i++)
		{
			// This bank-to-atlas mapping must match the one in togglePedalTheme, or a reload would
			// show a different atlas than a toggle.
			if(soundBank==0)
				pedalModels[i].v0("pedalatlas");
			else
				pedalModels[i].v0("pedalatlaslight");
			pedalModels[i].h();
			pedalModels[i].z0();
			pedalModels[i].q0("pedal_"+pedalModels[i].I());
			pedalModels[i].p0(1);
			world.a(pedalModels[i]);			
		}
		
		if(welcomeLines!=null)
		{
			// Only true until the first fret is placed; after that welcomeLines is null and this
			// block is skipped.
			if(welcomeLines[0].contains("Welcome"))
			{
				selectedNote=fretModels[0];
			}			
		}					
	}
	
	@Override
	public void onFrameStart() 
	{
		boolean reload=false;
       	// Each texture is added only when c reports it missing, so later frames skip the drawable
       	// loads once all are registered.
       	if(!z0.f().c("fenderuv"))
      	{
			z0.f().a("fenderuv", new x0(ResourcesCompat.getDrawable(
									getResources(), com.melvevik.guitarjumpstart.free.R.drawable.fenderuv, null)));
			reload=true;
      	}
       	if(!z0.f().c("markersuv"))
      	{
			z0.f().a("markersuv", new x0(ResourcesCompat.getDrawable(
									getResources(), com.melvevik.guitarjumpstart.free.R.drawable.markers, null)));
			reload=true;
      	}
       	if(!z0.f().c("scenetex"))
      	{
			z0.f().a("scenetex", new x0(ResourcesCompat.getDrawable(
									getResources(), com.melvevik.guitarjumpstart.free.R.drawable.scenetex, null)));
			reload=true;
      	}
       	// Only the atlas for the current soundBank is added here; the other one is added on a
       	// later frame after a toggle.
       	if(soundBank==0)
       	{
           	if(!z0.f().c("pedalatlas"))
          	{
    			z0.f().a("pedalatlas", new x0(ResourcesCompat.getDrawable(
    									getResources(), com.melvevik.guitarjumpstart.free.R.drawable.pedalatlas, null)));
    			reload=true;
          	}       		
       	}
       	else
       	{
           	if(!z0.f().c("pedalatlaslight"))
          	{
    			z0.f().a("pedalatlaslight", new x0(ResourcesCompat.getDrawable(
    									getResources(), com.melvevik.guitarjumpstart.free.R.drawable.pedalatlaslight, null)));
    			reload=true;
          	}       		
       	}
        // The two follow-up calls run only on frames that added at least one texture.
        if(reload)
        {
        	z0.f().b();
        	c.c.a.h1.c_2.a();
        }
		// The texture memory log is bracketed by i0.g(2) and i0.g(0).
		i0.g(2);
        c.c.a.h1.c_2.c();
        Log.d("jpct","Memory usage by textures "+z0.f().g());
		i0.g(0);			
	}
	@Override
	public void onRendererStarted() 
	{		
		super.onRendererStarted();
    	runOnUiThread(new Runnable() 
    	{
    		public void run() 
    		{
    	    	// descriptionView is checked because it is set only in initScene.
    	    	if(descriptionView!=null)	    		
    	    		descriptionView.setText("In this lesson you will learn about chord progressions. Tap on start...");	    		
    	    	((Button)findViewById(com.melvevik.guitarjumpstart.free.R.id.buttonStart)).setVisibility(View.VISIBLE);
    		}    		
    	});		    	
		// The last argument here is 1, while togglePedalTheme passes 5 for the same bank.
		startSoundLoading(soundBank,50,1);
		// Built here, not in initScene, because the steps capture camera and the fret objects
		// that exist only once the scene is ready.
		buildChordProgression();		
	}
	@Override
	public void updateScene() 
	{
		if(loading && ready)
		{
	    	// Drawn only while both loading and ready are true, at x 5 and one line height down.
	    	renderer.textRenderer.drawText(renderer.graphics,
								    		"Please wait...",
								    		5, renderer.textRenderer.lineHeight, 10, u0.k);					
		}
	}	
	/**
	 * Changes the Start and Next buttons to follow the sequence state. Starting is refused while
	 * the outer activity is still loading.
	 */
	public class ChordLessonAnimation extends FretSequence
	{
	    ChordLessonAnimation(int size) 
	    {
	    	super(size);
	    }
		@Override
		public void startSequence(final JumpStartActivity activity,GLSurfaceView glview)    
		{
			// Returns before super.startSequence, so nothing starts and the user is told to wait
			// for the message to clear.
			if(Lesson4Activity.this.loading)
			{
		    	descriptionView.setText("Please tap on start when the \"Please Wait\" message is gone.");				
		    	return;
			}	
			super.startSequence(activity,glview);
	    	// The button changes are posted to the UI thread, with exceptions from the lookups
	    	// caught and ignored.
	    	activity.runOnUiThread(new Runnable() 
	    	{
	    		public void run() 
	    		{
	    			try{
	    				((Button)findViewById(com.melvevik.guitarjumpstart.free.R.id.ButtonNext)).setVisibility(View.VISIBLE);
	    				((Button)findViewById(com.melvevik.guitarjumpstart.free.R.id.buttonStart)).setText("Stop");
	    			}catch(Exception ex){}
	    		}
	    	});			
		}    
		@Override
		public void stopSequence(Activity activity)    
		{
			// Mirrors startSequence: Next is hidden and the Start button label returns to "Start"
			// on the UI thread.
			super.stopSequence(activity);
	    	activity.runOnUiThread(new Runnable() 
	    	{
	    		public void run() 
	    		{
	    			try{
	    				((Button)findViewById(com.melvevik.guitarjumpstart.free.R.id.ButtonNext)).setVisibility(View.GONE);
	    				((Button)findViewById(com.melvevik.guitarjumpstart.free.R.id.buttonStart)).setText("Start");
	    			}catch(Exception ex){}
	    		}
	    	});			
		}
	}			
}
