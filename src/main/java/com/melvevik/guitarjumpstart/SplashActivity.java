package com.melvevik.guitarjumpstart;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melvevik.guitarjumpstart.free.R;

/**
 * Shows the splash layout, then opens MenuActivity after a short background wait.
 */
public class SplashActivity extends Activity {
    private AsyncTask<Void, Void, Void> splashTask;

	public void CloseSplash(View view)
    {  	
		// start mainactivity
		Intent myIntent = new Intent(this, MenuActivity.class);
		startActivity(myIntent);
    
		finish();
		
		overridePendingTransition(R.anim.fade_in_post_splash_activity,
				R.anim.fade_out_splash);
		
		// From onPostExecute the task has already finished, so this cancel has no effect.
		splashTask.cancel(true);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
    	super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	setContentView(R.layout.splash);
    	
    	// create a new instance of AsyncTask
        splashTask = new SplashTask();

        // execute splashTask
        splashTask.execute();
    }

    @Override
    protected void onDestroy()
    {
        // A splash left before the wait ends opens no menu.
        splashTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        // Returns true without adding items, so the menu stays empty.
        return true;
    }
    
    /**
     * AsyncTask facilitates the work of managing a splash screen for your app.
     * This AsyncTask will idle for a set period of time after your app starts,
     * and then transition to the main app.
     */
    private class SplashTask extends AsyncTask<Void, Void, Void> 
    {
    	@Override
        protected Void doInBackground(Void... params) 
        {	
            try 
            {
            	// Sleeps off the main thread so the splash stays on screen without blocking the
            	// UI.
            	Thread.sleep(500);  //half a sec.
            } 
            catch (InterruptedException e) 
            {
                // log error here.
                Log.e("Sample Splash Screen", e.getLocalizedMessage(), e);
            }
            
            return null;
        }
  
        @Override
        protected void onPostExecute(Void result) 
        {
            // Passes null as the view; CloseSplash does not use its argument.
            CloseSplash(null);
        }
    }
}
