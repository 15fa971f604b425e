/*
 * Main menu screen. Each menu row briefly highlights, then opens a lesson, tool or test screen,
 * with an optional interstitial ad. Tapping a section header hides the other two sections and
 * toggles its own. onCreate builds the consent and ad managers, attaches every click listener and
 * finally prepares a fresh shared SoundPool. onPause, onResume and onDestroy pause, restore and
 * tear down the ads and the pool. The pool and its id table are static, so they belong to the
 * class rather than to one screen, and each new MenuActivity replaces whatever an earlier one left
 * behind.
 */
package com.melvevik.guitarjumpstart;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import c.c.a.z0;

import com.melvevik.guitarjumpstart.free.R;

public class MenuActivity extends Activity{
	
	/**
	 * Created in onCreate and handed to AboutActivity through its static setter in ShowMenu, so
	 * the About screen shares this instance.
	 */
	private ConsentManager consentManager;
	private AdsManager adsManager;

	/**
	 * Starts true. It gates the interstitial after every row tap, and in onResume it decides
	 * between hiding the banner and re-initialising and resuming it.
	 */
	private boolean showInterstitial = true;
	 
	/**
	 * Static fields shared by every MenuActivity instance; a slot in soundIds holding -1 marks an
	 * empty entry.
	 */
	static SoundPool soundPool;
	static int[] soundIds;
	static int soundCount;

	/**
	 * Unloads every stored id and releases the old pool before building a new one. Any exception
	 * during teardown is swallowed so that a new pool is still created. The id table is always
	 * rebuilt with 47 slots.
	 */
	private void reloadSounds() {
		// free up whatever resources the SoundPool uses
		try {
			if (soundPool != null) {
				for (int i = 0; i < soundIds.length; ++i) {
					soundPool.unload(soundIds[i]);
				}
			}
			if (soundPool != null) {
				soundPool.release();
			}
		}
		catch(Exception exc) {}
	
		// fire up a new one
		soundPool = null;
		// Allows at most 6 simultaneous streams on the music stream; the last argument is the
		// sample-rate quality, where 0 is the default.
		soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);

		// create indexed array
		soundIds = new int[47];
		// Every slot starts as -1, the same empty marker onDestroy writes back.
		for (int i = 0; i < 47; ++i) {
			soundIds[i] = -1;
		}	
    }

	
    /**
     * Takes a View so a layout's onClick attribute can call it. It opens the address held in a
     * string resource with ACTION_VIEW. startActivity throws ActivityNotFoundException if no
     * installed app can handle the URI.
     */
    public void OpenMelvevik(View view)
    {
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.webamparosoft)));
        startActivity(myIntent);
    }

    public void OpenFacebook(View view)
    {
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.webfacebook)));
        startActivity(myIntent);
    }

    public void OpenGooglePlus(View view)
    {
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.webgoogleplus)));
        startActivity(myIntent);
    }
  
    public void OpenTwitter(View view)
    {
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.webtwitter)));
        startActivity(myIntent);
    }
	  
    public void OpenYoutube(View view)
    {
        // Unlike the other handlers, this one uses a literal address rather than a string
        // resource.
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/examplechannel"));
        startActivity(myIntent);
    }

	/**
	 * The consent manager must be set before the activity starts, because AboutActivity receives
	 * it only through this static setter.
	 */
	public void ShowMenu(View view){
		AboutActivity.setConsentManager(consentManager);
		Intent i = new Intent(getBaseContext(), AboutActivity.class);
		startActivity(i);
	  }
	
    public void StartNotes (View view) {
		Intent i = new Intent(getBaseContext(), NotesActivity.class);
		startActivity(i);
    	
    }
    
    // Hides the other visible sections, then toggles the first one
    protected void toggleSection(View table, View table2, View table3, View table4, View table5, View table6)    {
    	// A null argument is skipped, so callers pass null for unused slots; this class always
    	// passes three sections and three nulls. A hidden section that is not VISIBLE is left
    	// untouched and gets no animation.
    	if( table6 != null) {
    		if (table6.getVisibility() == View.VISIBLE)    		{
    			table6.setVisibility(View.GONE);
    			table6.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_bottom_out));
    		}
    	}
    	if( table5 != null) {
    		if (table5.getVisibility() == View.VISIBLE)    		{
    			table5.setVisibility(View.GONE);
    			table5.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_bottom_out));
    		}
    	}
    	if( table4 != null) {
    		if (table4.getVisibility() == View.VISIBLE)    		{
    			table4.setVisibility(View.GONE);
    			table4.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_bottom_out));
    		}
    	}
    	if( table3 != null) {
    		if (table3.getVisibility() == View.VISIBLE)    		{
    			table3.setVisibility(View.GONE);
    			table3.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_bottom_out));
    		}
    	}
    	if( table2 != null) {
    		if (table2.getVisibility() == View.VISIBLE)    		{
    			table2.setVisibility(View.GONE);
    			table2.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_bottom_out));
    		}
    	}
    	
        // The first view flips between VISIBLE and GONE. For example, tapping Tools while Lessons
        // is open hides Lessons (table2), leaves the already GONE Games alone, and slides Tools
        // in. A view that is INVISIBLE is treated as shown and made GONE.
        if( table != null) {
   		    if (table.getVisibility() == View.GONE)    		    {
			    table.setVisibility(View.VISIBLE);
			    table.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_bottom_in));
		    } else {
			    table.setVisibility(View.GONE);
			    table.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_bottom_out));
		    }
    	}

    }	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mainmenu);
		
		// Below API level 9 the screen is forced into landscape; newer devices keep the manifest
		// or sensor orientation.
		if(Build.VERSION.SDK_INT<9) {
			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		 consentManager = new ConsentManager(this);
		
		 // Ad initialisation always runs, but binding to the content view and interstitial setup
		 // happen only when AppUtils.isPlatformAllowed returns true.
		 adsManager = new AdsManager(this);
			adsManager.initAmazonAds();
			if(AppUtils.isPlatformAllowed()){	
				adsManager.bindAdView(findViewById(android.R.id.content));
				adsManager.setupInterstitial();
			}

		((RelativeLayout) findViewById(R.id.lesson1layout) ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( final View v ) {
				// ARGB colour: an alpha of 0xd0 over pure yellow, giving a mostly opaque
				// highlight.
				v.setBackgroundColor( 0xd0ffff00 );

				// The 100 ms delay lets the highlight be drawn before the runnable, posted to the
				// view's UI thread, restores the button background and launches the screen.
				v.postDelayed( new Runnable() {
					@Override
					public void run() {
						v.setBackgroundResource( R.drawable.btn_black );

						// The interstitial call comes after the launch request, so both happen in
						// the same runnable on each tap.
						startActivity(new Intent(getBaseContext(), Lesson1Activity.class));
						if(showInterstitial) {
							adsManager.showInterstitial();
						}

					}
				}, 100 );
			}
		});

		((RelativeLayout) findViewById(R.id.lesson2layout) ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( final View v ) {
				v.setBackgroundColor( 0xd0ffff00 );

				v.postDelayed( new Runnable() {
					@Override
					public void run() {
						v.setBackgroundResource( R.drawable.btn_black );

						startActivity(new Intent(getBaseContext(), Lesson2Activity.class));
						if(showInterstitial) {
							adsManager.showInterstitial();
						}

					}
				}, 100 );
			}
		});

		((RelativeLayout) findViewById(R.id.lesson3layout) ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( final View v ) {
				v.setBackgroundColor( 0xd0ffff00 );

				v.postDelayed( new Runnable() {
					@Override
					public void run() {
						v.setBackgroundResource( R.drawable.btn_black );

						startActivity(new Intent(getBaseContext(), Lesson3Activity.class));
						if(showInterstitial) {
							adsManager.showInterstitial();
						}

					}
				}, 100 );
			}
		});

		((RelativeLayout) findViewById(R.id.lesson4layout) ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( final View v ) {
				v.setBackgroundColor( 0xd0ffff00 );

				v.postDelayed( new Runnable() {
					@Override
					public void run() {
						v.setBackgroundResource( R.drawable.btn_black );

						startActivity(new Intent(getBaseContext(), Lesson4Activity.class));
						if(showInterstitial) {
							adsManager.showInterstitial();
						}

					}
				}, 100 );
			}
		});
		((RelativeLayout) findViewById(R.id.lesson5layout)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				v.setBackgroundColor(0xd0ffff00);

				v.postDelayed(new Runnable() {
					@Override
					public void run() {
						v.setBackgroundResource(R.drawable.btn_black);

						startActivity(new Intent(getBaseContext(), Lesson5Activity.class));
						if (showInterstitial) {
							adsManager.showInterstitial();
						}

					}
				}, 100);
			}
		});
		( (RelativeLayout)findViewById(R.id.lesson6layout) ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( final View v ) {
				v.setBackgroundColor( 0xd0ffff00 );

				v.postDelayed( new Runnable() {
					@Override
					public void run() {
						v.setBackgroundResource( R.drawable.btn_black );

						startActivity(new Intent(getBaseContext(), Lesson6Activity.class));
						if(showInterstitial) {
							adsManager.showInterstitial();
						}

					}
				}, 100 );
			}
		});
		
		
		((RelativeLayout) findViewById(R.id.noteslayout) ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( final View v ) {
				v.setBackgroundColor( 0xd0ffff00 );

				v.postDelayed( new Runnable() {
					@Override
					public void run() {
						v.setBackgroundResource( R.drawable.btn_black );

						startActivity(new Intent(getBaseContext(), NotesActivity.class));
						if(showInterstitial) {
							adsManager.showInterstitial();
						}

					}
				}, 100 );
			}
		});

		((RelativeLayout) findViewById(R.id.metronomelayout) ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( final View v ) {
				v.setBackgroundColor( 0xd0ffff00 );

				v.postDelayed( new Runnable() {
					@Override
					public void run() {
						v.setBackgroundResource( R.drawable.btn_black );

						startActivity(new Intent(getBaseContext(), MetronomeActivity.class));
						if(showInterstitial) {
							adsManager.showInterstitial();
						}

					}
				}, 100 );
			}
		});
		((RelativeLayout) findViewById(R.id.character3dlayout) ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( final View v ) {
				v.setBackgroundColor( 0xd0ffff00 );

				v.postDelayed( new Runnable() {
					@Override
					public void run() {
						v.setBackgroundResource( R.drawable.btn_black );

						startActivity(new Intent(getBaseContext(), CharacterActivity.class));
						if(showInterstitial) {
							adsManager.showInterstitial();
						}

					}
				}, 100 );
			}
		});

		((RelativeLayout) findViewById(R.id.notetestlayout) ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( final View v ) {
				v.setBackgroundColor( 0xd0ffff00 );

				v.postDelayed( new Runnable() {
					@Override
					public void run() {
						v.setBackgroundResource( R.drawable.btn_black );

						startActivity(new Intent(getBaseContext(), NotesTestActivity.class));
						if(showInterstitial) {
							adsManager.showInterstitial();
						}

					}
				}, 100 );
			}
		});

		((RelativeLayout) findViewById(R.id.intervaltestlayout) ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( final View v ) {
				v.setBackgroundColor( 0xd0ffff00 );

				v.postDelayed( new Runnable() {
					@Override
					public void run() {
						v.setBackgroundResource( R.drawable.btn_black );

						startActivity(new Intent(getBaseContext(), IntervalTestActivity.class));
						if(showInterstitial) {
							adsManager.showInterstitial();
						}

					}
				}, 100 );
			}
		});

		// Declared final so the anonymous runnables below can capture them.
		final TableLayout tableTools = ((TableLayout) findViewById(R.id.toolsTableLayout));
		final TableLayout tableLessons = ((TableLayout) findViewById(R.id.basiclessonsTableLayout));
		final TableLayout tableGames = ((TableLayout) findViewById(R.id.gamesTableLayout));

		(  (RelativeLayout) findViewById(R.id.includeLessons)).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( final View v ) {
				v.setBackgroundColor( 0xd0ffff00 );

				v.postDelayed( new Runnable() {
					@Override
					public void run() {
						v.setBackgroundColor( 0x00000000 );

						// Argument order matters: the first table is toggled and the rest are only
						// hidden. Lessons is toggled here while Games and Tools are closed.
						toggleSection(tableLessons, tableGames, tableTools, null, null, null);

					}
				}, 100 );
			}
		});
		( (RelativeLayout) findViewById(R.id.includeTools)).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( final View v ) {
				v.setBackgroundColor( 0xd0ffff00 );

				v.postDelayed( new Runnable() {
					@Override
					public void run() {
						v.setBackgroundColor( 0x00000000 );

						toggleSection(tableTools, tableLessons, tableGames, null, null, null);

					}
				}, 100 );
			}
		});
		((RelativeLayout)findViewById(R.id.includeGames)).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( final View v ) {
				v.setBackgroundColor( 0xd0ffff00 );

				v.postDelayed( new Runnable() {
					@Override
					public void run() {
						// setBackgroundResource(0) removes the background entirely, whereas the
						// other two headers set a fully transparent colour.
						v.setBackgroundResource( 0x00000000 );
						toggleSection(tableGames, tableTools, tableLessons, null, null, null);

					}
				}, 100 );
			}
		});

		// Runs after every listener is attached, so each creation of the menu starts with an empty
		// sound table.
		reloadSounds();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}
	
	
	
	/**
	 * The sound teardown sits in one try block. If the pool or the id table is already null, the
	 * resulting exception is swallowed and the remaining steps are skipped.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		try {
			int i;
			for (i = 0; i < soundIds.length; ++i) {
				soundPool.unload(soundIds[i]);
			}
			soundPool.release();
			// The static pool and table are cleared so later code sees them as released.
			soundPool = null;
			for (i = 0; i < 47; ++i) {
				soundIds[i] = -1;
			}	
			soundIds = null;
		}
		catch(Exception exc) {}
		// Any exception here is discarded so that destroyAds below still runs.
		try {
			z0.f().d();
		} catch (Exception e1) {
		}
		// Runs last, after both try blocks, so it is reached even when sound cleanup fails.
		adsManager.destroyAds();
	}
	
	/**
	 * Only delegates to the superclass; there is no work of its own on stop.
	 */
	@Override
	public void onStop() {
	    super.onStop();
	}

	
	@Override
	public void onPause() {
		super.onPause();
		// Pauses the banner that onResume initialises and resumes.
		adsManager.pauseBanner();

	}
	@Override
	public void onResume() {
		super.onResume();
		// When the platform is not allowed, onResume makes no ad calls at all.
		if(AppUtils.isPlatformAllowed()){
			if(!showInterstitial) {
				adsManager.hideBannerAd();
		  } else {
			  // The banner is first initialised and then resumed, in this order, on each resume.
			  adsManager.initAmazonBanner(findViewById(android.R.id.content));
			  adsManager.resumeBanner();

			  // An interstitial is requested only while the screen is in landscape; in portrait
			  // nothing is preloaded on resume.
			  if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				  adsManager.requestInterstitial();
			  }
		  }
		}
	}

    /**
     * Every handled item returns true to consume the selection, and unknown ids fall through to
     * the superclass. The rate and more-apps URIs come from AppUtils, which builds them with this
     * activity as context.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
		Intent myIntent;
        switch (item.getItemId()) {
        case R.id.menu_melvevik:
            myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.webamparosoft)));
            startActivity(myIntent);
            return true;
        case R.id.menu_facebook:
            myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.webfacebook)));
            startActivity(myIntent);
            return true;
        case R.id.menu_rateus:
        	myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.getRateUsText(this)));
            startActivity(myIntent);
			return true;
        case R.id.menu_moreapps:
        	myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.getMoreAppsText(this)));
            startActivity(myIntent);
			return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
