/*
 * Runs a basic metronome screen: a 3D metronome model whose stick swings in time with a looping
 * click sound. initScene builds the layout, restores the saved tempo and wires the speed field,
 * ads and touch handling. onLoadComplete loads and textures the model, and onFrameStart registers
 * the two textures it names. Tapping the model or the start button toggles playback, which builds
 * an AudioTrack holding one beat of audio. onResumeFrame drives the stick angle from the same
 * tempo and start time, and stopRendering saves the tempo.
 */
package com.melvevik.guitarjumpstart;

import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import c.c.a.h1.c_2;
import c.c.a.m0;
import c.c.a.u0;
import c.c.a.w0;
import c.c.a.x0;
import c.c.a.z0;

import com.melvevik.guitarjumpstart.free.R;

import java.io.IOException;
import java.io.InputStream;

public class MetronomeActivity extends JumpStartActivity {

    /**
     * Static, so it outlives a single activity instance. initScene fills it only when it is null,
     * onPickEnd clears it, and onLoadComplete checks its first line.
     */
    private static String[] tipLines = null;
    private AdsManager adsManager;
    private boolean adsAllowed;
    private m0[] sceneObjects = null;
    private m0 stickObject = null;
    private TextView descView = null;
    private AudioTrack audioTrack;
    /**
     * Beats per minute, kept within 30 to 600 by setSpeed and startMetronome. It sets both the
     * audio loop length and the swing rate in onResumeFrame.
     */
    private int speed;
    private EditText speedField;

    private String lessonName = "Metronome";

    /**
     * Sized to hold the longest beat: at the minimum 30 bpm one beat is 11025 * 60 / 30 = 22050
     * samples, which fits in 30000 bytes.
     */
    private byte [] clickBuffer = new byte[30000];
    private boolean playing = false;
    /**
     * Phase reference for the stick animation, taken from elapsedRealtime when playback begins.
     */
    private long playStartTime = 0;
    private void startMetronome()
    {
        if (descView != null) {
            descView.setText("");
        }

        Button startBtn = findViewById(R.id.buttonStart);
        startBtn.setText("Stop");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        try {
            int speed = Integer.valueOf(speedField.getText().toString());
            if (speed < 30)
                speed = 30;
            if (speed > 600)
                speed = 600;
            this.speed = speed;
        }
        catch (Exception ex)
        {
        }

        speedField.setText(Integer.toString(speed));


        int srate = 11025;
        // Samples in one beat. For example, 60 bpm gives 11025 samples (one second), and 600 bpm
        // gives floor(1102.5) = 1102.
        int bufferLength = (int) Math.floor(srate * 60 / (float) speed);
        // With 8-bit mono in MODE_STATIC, the buffer size in bytes equals the sample count, so the
        // track holds exactly one beat.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, srate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_8BIT, bufferLength, AudioTrack.MODE_STATIC);

        // pre-fill with near-silence for 8-bit PCM
        for (int t = 0 ; t < clickBuffer.length; t++) {
            clickBuffer[t] = (byte)127;
        }
        try
        {
            InputStream is = getResources().getAssets().open("metronome.raw");
            // A single read may fill only part of the array; bytes past what it returns keep the
            // 127 fill.
            is.read(clickBuffer);
            is.close();
        } catch (IOException e) {

            e.printStackTrace();
        }

        audioTrack.setStereoVolume(1.0f, 1.0f);

        audioTrack.write(clickBuffer, 0, bufferLength);
        // A loop count of -1 repeats without end, so each pass over the buffer plays one click per
        // beat until stopMetronome.
        audioTrack.setLoopPoints(0, bufferLength-1, -1);
        audioTrack.play();

        // Taken after play starts, so the animation phase begins with the sound.
        playStartTime = SystemClock.elapsedRealtime();
        playing = true;
    }

    /**
     * Clamps to 30 to 600. While playing, it rebuilds the track, because the buffer length is
     * fixed from the tempo at creation. For example, 29 becomes 30.
     */
    private void setSpeed(int speed)
    {
        if (speed < 30)
            speed = 30;
        if (speed > 600)
            speed = 600;
        speedField.setText(String.valueOf(speed));
        this.speed = speed;

        if (playing) {
            stopMetronome();
            startMetronome();
        }
    }

    private void stopMetronome()
    {
        try
        {
            // The screen flag and playing are cleared before the track calls, so they take effect
            // even if those calls throw into the empty catch.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            playing = false;
            audioTrack.stop();
            audioTrack.release();
            Button startBtn = findViewById(R.id.buttonStart);
            startBtn.setText("Start");
        }
        catch (Exception ex)
        {
        }
    }



    @Override
    protected void onPickStart(Object[] picked, float firstX, float firstY) {
    }


    @Override
    public void ChangeView(View v)
    {
        // Tracker state is reset before the view changes. setCameraView is queued on the GL view
        // so camera changes run on its thread.
        xTracker.a();
        yTracker.a();

        viewMode++;
        // Cycles 0 → 1 → 2 → 0.
        if (viewMode > 2) {
            viewMode = 0;
        }
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                setCameraView(viewMode);
            }
        });
    }


    @Override
    protected void onPickEnd(Object[] picked, float x, float y, float travel, long duration) {

        if (picked == null)
            return;

        // A touch that moved more than 3.5 counts as a drag, not a tap.
        if (travel > 3.5f)
            return;
        // A null here means nothing was hit. That also clears tipLines, so the welcome
        // preselection in onLoadComplete is skipped later.
        selectedNote = (m0)picked[1];
        if (selectedNote == null) {
            tipLines = null;
            descView.setText("");
        }

        if (selectedNote != null)
        {
            Log.d("jpct", "obj picked: " + selectedNote.I());
            // Matches the prefix that onLoadComplete passes to q0 for every scene object.
            if (selectedNote.I().contains("metronome_")) {
                if (playing) {
                    stopMetronome();
                } else {
                    startMetronome();
                }
            }
        }

    }

    public void SpeedDown(View v)
    {
        try {
            // Reads the field, not the speed value. Non-numeric text throws and is ignored; 30
            // minus 1 gives 29, which setSpeed clamps back to 30.
            int sp = Integer.valueOf(speedField.getText().toString()) - 1;
            setSpeed(sp);
        } catch (Exception ex) {
        }
    }

    public void SpeedUp(View v)
    {
        try {
            int sp = Integer.valueOf(speedField.getText().toString()) + 1;
            setSpeed(sp);
        } catch (Exception ex) {
        }
    }


    public void StartAnimation(View v)
    {
        if (playing) {
            stopMetronome();
        } else {
            startMetronome();
        }
    }

    @Override
    public void onSceneLoaded()
    {
        super.onSceneLoaded();


    }


    @Override
    public void stopRendering() {
        super.stopRendering();

        // Saved in prefs named by viewTag and read back by initScene with a default of 60. commit
        // writes synchronously.
        SharedPreferences prefs = getSharedPreferences(viewTag, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("metronomespeed", speed);
        editor.commit();
    }

    @Override
    public void onLoadComplete() {
        world.t(220, 220, 220);

        sceneObjects = loadModels("metronome.ser", 1.0f);

        String texture = null;

        for ( int t = 0; t < sceneObjects.length; t++) {
            // These texture keys are the ones onFrameStart registers.
            if (sceneObjects[t].I().contains("Wall"))
            {
                texture = "scenetex";
            }
            else
            {
                texture = "metronome";
            }
            sceneObjects[t].v0(texture);
            sceneObjects[t].h();
            sceneObjects[t].z0();
            sceneObjects[t].p0(1);
            sceneObjects[t].q0("metronome_" + sceneObjects[t].I());
            world.a(sceneObjects[t]);

            if (sceneObjects[t].I().contains("Body"))
                bodyModel = sceneObjects[t];


            if (sceneObjects[t].I().contains("Stick"))
            {
                stickObject = sceneObjects[t];
                stickObject.s0(w0.f(0.9118f, -.2281f, -.5121f));
                stickObject.q();
                // 0.5235988 is about π/6, the same angle onResumeFrame sets when f is 1, so the
                // stick rests where the swing starts.
                stickObject.i0(0.5235988f);
            }

        }

        // The welcome text has no newline, so tipLines holds that one line.
        if (tipLines != null && tipLines[0].contains("Welcome"))
        {
            selectedNote = sceneObjects[0];
        }


    }

    @Override
    public void onFrameStart()
    {
        boolean addingTextures = false;
        // Each texture is added only if absent, so z0.f().b() and c_2.a() run only on frames where
        // something new was registered.
        if (!z0.f().c("scenetex")) {
            x0 tx = new x0(ResourcesCompat.getDrawable(getResources(), R.drawable.scenetex, null));
            z0.f().a("scenetex", tx);
            addingTextures = true;
        }

        if (!z0.f().c("metronome")) {
            x0 tx = new x0(ResourcesCompat.getDrawable(getResources(), R.drawable.metronome, null));
            z0.f().a("metronome", tx);
            addingTextures = true;
        }

        if (addingTextures)
        {
            z0.f().b();
            c_2.a();
        }

        logTextureUsage();
    }

    @Override
    protected void initScene() {

        zoomInLimit = 1.8f;
        zoomOutLimit = 16.0f;

        viewTag = "VIEWMETRONOME";

        setContentView(R.layout.metronomelayout);

        TextView lessonNameView = (TextView)findViewById(R.id.lessonNameView);
        lessonNameView.setText(lessonName);
        lessonNameView.requestFocus();


        LinearLayout layout = (LinearLayout) findViewById(R.id.renderLayout);
        layout.addView(glView);

        descView = (TextView)findViewById(R.id.descView);
        descView.setText("Please wait...");


        glView.setOnTouchListener(new JumpStartActivity.SceneTouchListener());

        speedField = (EditText)findViewById(R.id.speedEditText);
        // Enter applies the typed tempo through setSpeed, which clamps it.
        speedField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER))
                {

                    try {
                        int speed = Integer.valueOf(speedField.getText().toString());
                        setSpeed(speed);
                    }
                    catch (Exception ex)
                    {
                    }
                    // Returning true consumes Enter; other keys fall through to the default
                    // handling.
                    return true;
                }
                return false;
            }
        });

        if (AppUtils.isBlackBerry()) {
            ((Button)findViewById(R.id.ButtonShare)).setVisibility(View.GONE);
        }


        if (tipLines == null) {
            String text = "Welcome. Tap on the labels!. Zoom in to ease selecting.";
            tipLines = text.split("\n");
        }

        // Restore setting
        SharedPreferences prefs = getSharedPreferences(viewTag, MODE_PRIVATE);
        speed = prefs.getInt("metronomespeed", 60);
        // playing is still false here, so setSpeed only clamps and fills the field.
        setSpeed(speed);

        adsManager = new AdsManager(this);
        adsManager.initAmazonAds();

        if (AppUtils.isPlatformAllowed()) {
            adsManager.bindAdView(findViewById(android.R.id.content));
        }
        // Cached for onResume, which shows or hides the banner from it.
        adsAllowed = adsManager.isAdsAllowedInRegion();
    }



    @Override
    public void onRendererStarted()
    {
        super.onRendererStarted();
        hideWaitBar();

        // descView is a view, so the text change is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (descView != null) {
                    descView.setText("Set the speed and tap on the metronome to start playing. " +
                            "This metronome is meant to be very basic, check out \"Creative Rhythm Metronome\" for a more advanced metronome app.");
                }

            }
        });
    }



    @Override
    public void updateScene() {

        // Shows the wait text only while both loading and ready are true.
        if (loading && ready) {

            renderer.textRenderer.drawText(renderer.graphics, "Please wait...", 5,
                    renderer.textRenderer.lineHeight, 10, u0.k);
        }
    }


    @Override
    protected void onPause() {
        // Sound and the keep-screen-on flag end whenever the activity pauses.
        stopMetronome();
        adsManager.pauseBanner();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (AppUtils.isPlatformAllowed()) {
            if (!adsAllowed) {
                adsManager.hideBannerAd();
            } else {

                adsManager.initAmazonBanner(findViewById( android.R.id.content ));
                adsManager.resumeBanner();
            }
        }
    }

    @Override
    public void onResumeFrame() {
        super.onResumeFrame();

        // Calculate animation
        long t = SystemClock.elapsedRealtime() - playStartTime + 8;
        float dt = t / 1000f;

        // Equals cos(π · speed/60 · dt), so a full swing takes 120/speed seconds. At 60 bpm that
        // is 2 s: one side each beat, matching the one-second audio loop. The 8 ms added to t
        // shifts the phase slightly.
        float f = (float) Math.sin(speed / 60f * (float) Math.PI * dt + (float) Math.PI / 2f);

        if (playing) {

            stickObject.q();
            // The angle swings between −π/6 and π/6, following f.
            stickObject.i0((float) Math.PI * f / 6f);
        }
    }

    @Override
    protected void setCameraView(int mode)
    {
        viewMode = mode;
        // These are defaults; each mode below replaces them with its own limits.
        xTracker.h(-2.5f);
        xTracker.g(2.5f);
        yTracker.h(-5.5f);
        yTracker.g(1.4f);

        xTracker.f(1);
        yTracker.f(1);


        switch (viewMode) {
            case 0:

                camera.C(-1.9257803f, -3.7526202f, -8.779795f);
                camera.s(w0.f(-1.6485933f, -3.4979734f, -7.853338f));

                xTracker.h(-3.5f);
                xTracker.g(-.5f);
                yTracker.h(-4.5f);
                yTracker.g(-1.4f);

                zoomInLimit = 1.8f;
                zoomOutLimit = 16.0f;
                break;

            case 1:
                camera.C(3.6371381f, -3.853318f, -9.490168f);
                camera.s(w0.f(3.3970835f, -3.5987313f, -8.553387f));

                xTracker.h(1.5f);
                xTracker.g(2.5f);
                yTracker.h(-5.5f);
                yTracker.g(-1.4f);

                zoomInLimit = 1.8f;
                zoomOutLimit = 16.0f;
                break;


            case 2:

                camera.C(0.84790444f, 1.8857797f, -6.6144686f);
                camera.s(w0.f(.8479093f, 1.499874f, -5.69193f));

                xTracker.h(-.5f);
                xTracker.g(.5f);
                yTracker.h(1.6f);
                yTracker.g(1.8f);

                // Mode 2 allows a narrower zoom range than the other two modes.
                zoomInLimit = 5.0f;
                zoomOutLimit = 12.0f;


                break;

        }

        xTracker.a();
        yTracker.a();

        // Runs after the mode's trackers and zoom limits are set.
        updateTouch(camera.k().b, -.05f, camera.k().c_4, .05f);

    }


}
