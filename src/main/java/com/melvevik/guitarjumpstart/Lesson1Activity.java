/*
 * Shows the first lesson: a 3D guitar, a stage, floating label tags and a pedal are loaded into
 * the world. Tapping a label plays a matching audio clip and shows a matching text description
 * under the scene. onFrameStart adds, through z0.f(), each of five texture names for which c() is
 * false. initScene builds the layout around glView, and onLoadComplete loads and adds the four
 * model sets. onPickEnd turns a short pick into sound and text by substring tests on the picked
 * object's I() string. The static descLines carries the shown text across activity instances and
 * decides whether onLoadComplete preselects the first guitar model.
 */
package com.melvevik.guitarjumpstart;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.melvevik.guitarjumpstart.free.R;

import c.c.a.m0;
import c.c.a.u0;
import c.c.a.x0;
import c.c.a.z0;

public class Lesson1Activity extends JumpStartActivity {
	/**
	 * Static, so the text outlives the activity instance. initScene sets the welcome text only
	 * when this is null, and initScene reads it.
	 */
	private static String[] descLines;

	// Models
	private m0[] fenderModels = null;
	private m0[] stageModels  = null;
	/**
	 * Label models. In onLoadComplete only these receive q0 with the "tags_" prefix, which
	 * onPickEnd requires before it reacts to a pick.
	 */
	private m0[] tagModels    = null;
	private m0[] pedalModels   = null;

	/**
	 * Assigned in initScene. onPickEnd and setDescription call setText on it without a null check,
	 * so they rely on initScene having run first.
	 */
	private TextView descView = null;
	private String lessonTitle = "Lesson 1";

	@Override
	protected void onPickStart(Object[] result, float x, float y)
	{

	}
	
	@Override
	protected void onPickEnd(Object[] result, float x, float y, float length, long time)
	{
		// Returns at once when the pick produced no result array.
		if(result == null)
			return;
		
		// Picks whose length exceeds 3.5 end here without touching the selection or the text: a
		// length of 4.0 changes nothing, while 2.0 goes on.
		if(length > 3.5f)
			return;

		// The picked object sits at index 1 of the result array. It is stored in the inherited
		// selectedNote even when it turns out not to be a tag.
		selectedNote = (m0)result[1];
		// A null object clears both the shown text and descLines, so the next initScene puts the
		// welcome lines back.
		if(selectedNote == null){
			descLines = null;
			descView.setText("");
		}
		
		if(selectedNote != null)
		{
			Log.d("jpct","obj picked: " + selectedNote.I());

			// Objects whose I() string lacks "tags_" return here, leaving selectedNote set and the
			// text unchanged.
			if(selectedNote.I().contains("tags_") == false)
				return;
						
			// The sound tests are independent, so one string can match more than one of them.
			// "_pickup" is also found inside "_pickupswitch_", so a pickup switch tag plays
			// pickups.mp3.
			if(selectedNote.I().contains("_fretboard_"))
				playMusic("fretboard.mp3");
			if(selectedNote.I().contains("_fret_"))
				playMusic("frets.mp3");
			if(selectedNote.I().contains("_pickup"))
				playMusic("pickups.mp3");
			if(selectedNote.I().contains("_whammy_"))
				playMusic("tremolo.mp3");
			if(selectedNote.I().contains("_tuning"))
				playMusic("tuners.mp3");
			if(selectedNote.I().contains("_controls_"))
				playMusic("volume.mp3");
			
			// descLines is cleared first, so if no test below matches, the view keeps its old text
			// while descLines stays null.
			descLines = null;
			// Each matching test calls setDescription, so the last match in this order wins: a
			// string holding both "_neck" and "_body" ends up showing desc_body.
			if(selectedNote.I().contains("_nut_"))
				setDescription(getResources().getString(R.string.desc_nut));
			if(selectedNote.I().contains("_fretboard_"))
				setDescription(getResources().getString(R.string.desc_fretboard));
			if(selectedNote.I().contains("_tuning"))
				setDescription(getResources().getString(R.string.desc_tuners));
			if(selectedNote.I().contains("_headstock_"))
				setDescription(getResources().getString(R.string.desc_headstock));
			if(selectedNote.I().contains("_neck"))
				setDescription(getResources().getString(R.string.desc_fretboard));
			if(selectedNote.I().contains("_fret_"))
				setDescription(getResources().getString(R.string.desc_fretboard));
			if(selectedNote.I().contains("_body"))
				setDescription(getResources().getString(R.string.desc_body));
			if(selectedNote.I().contains("_pickups_"))
				setDescription(getResources().getString(R.string.desc_pickups));
			if(selectedNote.I().contains("_bridge_"))
				setDescription(getResources().getString(R.string.desc_bridge));
			if(selectedNote.I().contains("_whammy_"))
				setDescription(getResources().getString(R.string.desc_whammy));
			if(selectedNote.I().contains("_pickupswitch_"))
				setDescription(getResources().getString(R.string.desc_pickupselector));
			if(selectedNote.I().contains("_controls_"))
				setDescription(getResources().getString(R.string.desc_controls));
			if(selectedNote.I().contains("pedal"))
				setDescription(getResources().getString(R.string.desc_pedal));

		}//end if			
	}

	/**
	 * Sets description text and keeps also the
	 *     split text lines
	 */
	private void setDescription(String text){
		descView.setText(text);
		// Splitting on "\n" always yields at least one element, so descLines[0] exists when
		// onLoadComplete reads it; "a\nb" gives two lines.
		descLines = text.split("\n");
	}// end setDescription
	
	
	
	@Override
	public void onLoadComplete() {
		
		// Setting global colors of the 3D scene
		world.t(220, 220, 220);
		
		//Loading models
		fenderModels = loadModels("fender.ser",1f);

		// Each guitar model uses the "fenderuv" name that onFrameStart adds. Its q0 prefix is
		// "guitar_", which lacks "tags_", so onPickEnd ignores it.
		for(int i = 0; i< fenderModels.length; i++){
			fenderModels[i].v0("fenderuv");
			fenderModels[i].h();
			fenderModels[i].z0();
			fenderModels[i].q0("guitar_" + fenderModels[i].I() );
			world.a(fenderModels[i]);
			
			// If several models contain "Body", the last one becomes bodyModel.
			if(fenderModels[i].I().contains("Body"))
				bodyModel = fenderModels[i];
		}
		
		stageModels = loadModels("stage.ser",1f);

		for(int i = 0; i< stageModels.length; i++){
			stageModels[i].v0("scenetex");
			stageModels[i].h();
			stageModels[i].z0();
			world.a(stageModels[i]);
		}
		
		tagModels = loadModels("tags.ser",1f);
		
		for(int i = 0; i< tagModels.length; i++){
			tagModels[i].v0("tagstex");
			tagModels[i].h();
			tagModels[i].z0();
			tagModels[i].q0("tags_" + tagModels[i].I() );
			// Tags and pedals receive p0(1); guitar and stage models get no p0 call here.
			tagModels[i].p0(1);
			world.a(tagModels[i]);
		}
		
		pedalModels = loadModels("pedal.ser",1f);
		for(int i = 0; i< pedalModels.length; i++){
			pedalModels[i].v0("pedalatlas");
			pedalModels[i].h();
			pedalModels[i].z0();
			pedalModels[i].q0("pedal_" + pedalModels[i].I() );
			pedalModels[i].p0(1);
			world.a(pedalModels[i]);
		}
		
		// The first guitar model is preselected only while the kept text still contains "Welcome".
		// After a tag has set its description, nothing is preselected.
		if( (descLines != null) && (descLines[0].contains("Welcome")))
			selectedNote = fenderModels[0];
		
	}// end onLoadComplete
	
	@Override	
	public void onFrameStart(){
		// state becomes 1 if any texture was added during this call. The two calls at the end
		// therefore run once per call at most, and not at all once all five textures exist.
		int state = 0;

		if(!z0.f().c("fenderuv")){
			z0.f().a(
					"fenderuv",  // Texture name
					new x0(ResourcesCompat.getDrawable(getResources(), com.melvevik.guitarjumpstart.free.R.drawable.fenderuv,null)));
			state = 1;
		}

		if(!z0.f().c("tagstex")){
			z0.f().a(
					"tagstex",  // Texture name
					new x0(ResourcesCompat.getDrawable(getResources(), R.drawable.tagstex,null)));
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

		if(!z0.f().c("pedalatlas")){
			z0.f().a(
					"pedalatlas",  // Texture name
					new x0(ResourcesCompat.getDrawable(getResources(), R.drawable.pedalatlas,null)));
			state = 1;
		}

		if(state != 0){
			z0.f().b();
			c.c.a.h1.c_2.a();
		}
	}// end onFrameStart()
	
	
	@Override
	protected void initScene(){
		viewTag = "VIEW1";
		setContentView(R.layout.lessonslayout);
		
		final TextView texW = (TextView) findViewById(R.id.lessonNameView);
		texW.setText(lessonTitle);
		
		final LinearLayout rl = (LinearLayout) findViewById(R.id.renderLayout);
		rl.addView(glView);
		
		descView = (TextView)findViewById(R.id.descView);
		// This waiting text stays until onRendererStarted swaps in the welcome text on the UI
		// thread.
		descView.setText("Please wait...");
		glView.setOnTouchListener(new SceneTouchListener());
		
		if(AppUtils.isBlackBerry()){
			Button shareBtn = (Button) findViewById(R.id.ButtonShare);
			shareBtn.setVisibility(View.GONE); // make the button nonexistent
		}
		
		// A non-null descLines from an earlier instance is kept, which lets onLoadComplete tell
		// whether a tag description replaced the welcome text.
		if(descLines == null)
			descLines = "Welcome. Tap on the labels!. Zoom in to ease selecting.".split("\n");
		
	} // end initScene()
	
	

	@Override
	public void onRendererStarted(){
		super.onRendererStarted();

		hideWaitBar();
		

		// TextViews may only be changed on the UI thread. The null check covers a renderer that
		// starts before initScene has assigned descView.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(descView != null)
					descView.setText("Welcome. Tap on the labels!. Zoom in to ease selecting.");
			}
		});
	} // end onRenderStarted
	
	@Override
	public void updateScene(){
		// The wait text is drawn at x 5, one line height down, only while both loading and ready
		// are true.
		if(loading && ready)
			renderer.textRenderer.drawText(renderer.graphics, "Please wait...", 5, 
				renderer.textRenderer.lineHeight, 10, u0.k);
	}	
	
} // class end
