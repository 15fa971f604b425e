/*
 * Shows a 3D character playing a guitar and animates it in time with a bundled audio lick. Setup
 * runs in order: initScene builds the layout, restores the saved speed and binds ads;
 * onLoadComplete loads the guitar, the pick, the character and six string rigs into the world;
 * onFrameStart registers their textures. Start, or a tap on an object whose name contains
 * "metronome_", calls playMusic, which sets playState to 1 once the player is prepared. From then
 * on, onResumeFrame advances a play position each frame and poses the character and strings from
 * it. The speed percentage drives both the audio rate and the animation rate, and is saved when
 * rendering stops.
 */
package com.melvevik.guitarjumpstart;

import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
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

import c.c.a.m0;
import c.c.a.u0;
import c.c.a.w0;
import c.c.a.x0;
import c.c.a.z0;

import com.melvevik.guitarjumpstart.free.R;

import f.a.a.j;

import org.tukaani.xz.XZInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

public class CharacterActivity extends JumpStartActivity {
    /**
     * Playback speed as a percentage, clamped by setSpeed to 5..600. At 100 the lick and the
     * animation run at their recorded rate.
     */
    private int speed;
    private EditText speedEditText;
    private AdsManager adsManager;
    /**
     * Static, so it survives activity recreation. A pick that hits nothing sets it to null, and
     * initScene refills it only when null.
     */
    private static String[] welcomeLines;
    private TextView descView = null;
    private String lessonName = "Character";
    /**
     * True from startMetronome until stopMetronome. onResumeFrame poses bones only while this is
     * true and playState is not 0.
     */
    private boolean metronomeRunning = false;

    private float elapsedTime = 0.0f;

    private m0 characterModel = null;

    private m0[] pickModels = null;

    private f.a.a.b_2 characterBones;
    private f.a.a.b_2[] stringBones = new f.a.a.b_2[6];
    private long startTime2 = System.currentTimeMillis();
    private long lastTime = startTime2;
    long frameTime = 0;
    long playOffset = 0;
    long pausedOffset = 0;
    boolean seekPending = false;
    /**
     * Reset to 0 at each playMusic and set to 1 in onPrepared, so no frame is posed before the
     * audio starts.
     */
    private int playState = 0;
    /**
     * Slot 0 holds the character's current frame and slot 1 the frame last computed for a string.
     * All six strings write slot 1 in turn.
     */
    private int[] lastFrames = new int[2];
    private String[] lastLabels = new String[2];
    private boolean pickingDone = false;
    private boolean fallbackLoaded = false;
    /**
     * Seconds into the clip, scaled by speed. Reset to 0 on each playMusic.
     */
    private float playPosition = 0.0f;

    /**
     * Switches the UI into the playing state, keeps the screen on, and restarts the lick from its
     * beginning through playMusic.
     */
    private void startMetronome() {
        if (descView != null) descView.setText("");
        ((Button) findViewById(R.id.buttonStart)).setText("Stop");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        metronomeRunning = true;
        playMusic("lick1.mp3");
    }

    /**
     * Clamps before storing: for example, 700 becomes 600 and 2 becomes 5. The clamped value is
     * written back to the text field as well as the field.
     */
    private void setSpeed(int newSpeed) {
        if (newSpeed < 5) newSpeed = 5;
        if (newSpeed > 600) newSpeed = 600;
        speedEditText.setText(String.valueOf(newSpeed));
        speed = newSpeed;
        // Playback is restarted because the audio rate is applied only inside playMusic, so a new
        // speed would otherwise not reach a running player.
        if (metronomeRunning) {
            stopMetronome();
            startMetronome();
        }
    }

    private void stopMetronome() {
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            metronomeRunning = false;
            ((Button) findViewById(R.id.buttonStart)).setText("Start");
            stopPlayback();
        }
        catch(Exception e) {

        }
    }

    @Override
    public void onSceneLoaded() {
        super.onSceneLoaded();
    }

    @Override
    protected void onPickStart(Object[] pickResult, float touchX, float touchY) {
    }

    @Override
    public void ChangeView(View view) {
        // Calls a() on both trackers, then steps viewMode through 0, 1, 2, 3 and back to 0. The
        // camera change is queued with glView.queueEvent rather than called from this UI handler.
        xTracker.a();
        yTracker.a();
        viewMode++;
        if (viewMode > 3) viewMode = 0;
        glView.queueEvent(new Runnable() {
            @Override

            public void run() {
                setCameraView(viewMode);
            }
        });
    }

    @Override
    protected void onPickEnd(Object[] pickResult, float touchX, float touchY, float accumDistance, long duration) {
        // Find the object picked
        if(pickResult == null) return;
        // Movement over 3.5 counts as a drag rather than a tap and selects nothing.
        if(accumDistance > 3.5) return;

        selectedNote = (m0)pickResult[1];

        // A tap that hit no object clears the description text and nulls welcomeLines.
        if(selectedNote == null) {
            welcomeLines = null;
            descView.setText("");
        }

        if(selectedNote != null) {
            Log.d("jpct", "obj picked: " + selectedNote.I());
            // Any picked object whose I() contains "metronome_" toggles playback. Other picks only
            // set selectedNote.
            if(selectedNote.I().contains("metronome_")) {
                if(metronomeRunning) {
                    stopMetronome();
                }
                else {
                    startMetronome();
                }
            }
        }
    }

    @Override
    public void stopRendering() {
        super.stopRendering();
        // Stored in the preferences named by viewTag under the key that initScene reads with a
        // default of 100. commit writes synchronously.
        SharedPreferences mPrefs = getSharedPreferences(viewTag, MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt("animationspeed", speed);
        editor.commit();
    }

    public void SpeedDown(View view) {
        try {
            // Text that is not an integer throws, and the tap is ignored. Because setSpeed clamps,
            // tapping down at 5 stays at 5.
            int newSpeed = Integer.valueOf(speedEditText.getText().toString()) - 1;
            setSpeed(newSpeed);
        } catch (Exception e) {
        }
    }

    public void SpeedUp(View view) {
        try {
            int newSpeed = Integer.valueOf(speedEditText.getText().toString()) + 1;
            setSpeed(newSpeed);
        } catch (Exception e) {
        }
    }

    public void StartAnimation(View view) {
        if (metronomeRunning) {
            stopMetronome();
        } else {
            startMetronome();
        }
    }

    @Override
    public void onLoadComplete() {
        // Loads every model and rig once loading completes, and logs how long each phase takes.
        world.t(220, 220, 220);
        long startTime = SystemClock.elapsedRealtime();
        fretModels = loadModels("fender.ser", 1.0f);
        for (int i = 0; i < fretModels.length; i++) {
            fretModels[i].v0("fenderuv");
            fretModels[i].h();
            fretModels[i].z0();
            fretModels[i].q0("guitar_" + fretModels[i].I());
            // Parts whose I() contains "strings" are not passed to world.a, while the six string
            // rigs below are attached through their own a(world) calls. The part whose I()
            // contains "Body" becomes bodyModel.
            if (!fretModels[i].I().contains("strings") )
                world.a(fretModels[i]);
            if (fretModels[i].I().contains("Body"))
                bodyModel = fretModels[i];
        }

        pickModels = loadModels("pick.ser", 1.0f);
        for (int i = 0; i < pickModels.length; i++) {
            pickModels[i].v0("characteruv");
            pickModels[i].h();
            pickModels[i].z0();
            // Every pick part receives the same o0 value built from this w0.
            pickModels[i].o0(new w0(-1.6488800048828125, 7.32404016494751, 11.4830904006958));
            world.a(pickModels[i]);
        }

        Log.d("Jumpstart", "Models Loaded in " + (SystemClock.elapsedRealtime() - startTime) / 1000.0f);
        long startTime2 = SystemClock.elapsedRealtime();
        // The character rig comes from an XZ-compressed asset. The y0(false) applied to it below
        // is reversed by y0(true) in onPrepared when playback starts.
        characterBones = loadBones("character1.bones.xz");
        Log.d("TEST", "Initially Loaded in " + (SystemClock.elapsedRealtime() - startTime2) / 1000.0f);
        try {
            characterBones.a(this.world);
            this.characterModel = characterBones.m();
            characterModel.y0(false);
            characterModel.u0(true);
            for (f.a.a.a_2 obj : characterBones) {
                obj.v0("characteruv");
                obj.y0(false);
            }
            Log.d("Jumpstart", "Initially Loaded in " + (SystemClock.elapsedRealtime() - startTime2) / 1000.0f);
            reloadScene();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Asset names number the strings 1..6, while the array uses indices 0..5. Each rig gets
        // loadSkinClip's result for its string<N>.bones.skinclip1.xz asset through B before
        // a(world).
        for (int i = 1; i <= 6; i++) {
            stringBones[i - 1] = loadBones("string" + i + ".bones.xz");
            stringBones[i - 1].B(loadSkinClip(stringBones[i - 1], "string" + i + ".bones.skinclip1.xz"));
            stringBones[i - 1].a(this.world);
            for (f.a.a.a_2 obj : stringBones[i - 1]) {
                obj.v0("fenderuv");
            }
            stringBones[i - 1].m().k0(255, 255, 255);
        }

        // While the welcome text is shown, preselect the first guitar model
        if(welcomeLines != null && welcomeLines[0].contains("Welcome"))
            selectedNote = fretModels[0];
    }

    @Override
    public void onRendererStarted() {
        super.onRendererStarted();
        // runOnUiThread moves the text change onto the UI thread, where Android requires view
        // updates.
        hideWaitBar();
        runOnUiThread(new Runnable() {
            public void run() {
                if (descView != null) descView.setText("3D Character playing guitar");
            }
        });
    }

    @Override
    public void updateScene() {
        // The wait text is drawn only while both loading and ready are true.
        if (loading && ready) {
            renderer.textRenderer.drawText(renderer.graphics, "Please wait...",
                    5, renderer.textRenderer.lineHeight, 10, u0.k);
        }
    }


    @Override
    protected void onPause() {
        // Stopping first clears metronomeRunning and the keep-screen-on flag, so onResumeFrame
        // stops posing while the activity is paused.
        stopMetronome();
        adsManager.pauseBanner();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsManager.initAmazonBanner(findViewById(android.R.id.content));
        adsManager.resumeBanner();
    }

    @Override
    protected void initScene() {
        // Builds the screen before loading: the zoom limits, viewTag (which also names the
        // preferences), the layout with glView added, and touch handling.
        zoomInLimit = 1.8f;
        zoomOutLimit = 16;
        viewTag = "VIEWCHARACTER";
        setContentView(R.layout.characterlayout);
        TextView titleView = findViewById(R.id.lessonNameView);
        titleView.setText(lessonName);
        titleView.requestFocus();
        ((LinearLayout) findViewById(R.id.renderLayout)).addView(glView);
        descView = findViewById(R.id.descView);
        descView.setText("Please wait...");
        glView.setOnTouchListener(new SceneTouchListener());

        speedEditText = findViewById(R.id.speedEditText);
        speedEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only Enter on key-down applies the typed speed and is consumed. Other keys
                // return false so the EditText handles them.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        try {
                            setSpeed(Integer.valueOf(speedEditText.getText().toString()));
                        } catch (Exception e) {
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        if (AppUtils.isBlackBerry()) {
            View bview = findViewById(R.id.ButtonShare);
            ((Button) bview).setVisibility(View.GONE);
        }

        if (welcomeLines == null) {
            // The text has no newline, so split yields a one-element array whose first entry
            // contains "Welcome", which onLoadComplete checks.
            welcomeLines = "Welcome. Tap on the labels!. Zoom in to ease selecting.".split("\n");
        }

        SharedPreferences mPrefs = getSharedPreferences(viewTag, MODE_PRIVATE);
        // setSpeed clamps the stored value and fills the text field. metronomeRunning is still
        // false here, so nothing restarts.
        speed = mPrefs.getInt("animationspeed", 100);
        setSpeed(speed);

        adsManager = new AdsManager(this);
        adsManager.initAmazonAds();
        // Ad initialization always runs, but the ad view is bound only when
        // AppUtils.isPlatformAllowed() returns true.
        if(AppUtils.isPlatformAllowed()) {
            adsManager.bindAdView(findViewById(android.R.id.content));
        }
    }

    @Override
    protected void playMusic(String filepath) {
        // Restart music from beginning
        try {
            if (mediaPlayer != null) {
                // Any earlier player is released, so each start builds a fresh MediaPlayer
                // beginning at position 0.
                mediaPlayer.release();
            }
        } catch (Exception e) {
        }

        try {
            AssetFileDescriptor descriptor = getAssets().openFd(filepath);
            mediaPlayer = new MediaPlayer();
            // An asset is read as a region given by offset and length within its descriptor, and
            // the descriptor can be closed once setDataSource returns.
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();

            playState = 0;
            playPosition = 0.0f;
            lastFrames[0] = 0;
            lastLabels[0] = "";

            try {
                // Calls q().a(0).a(), the value onResumeFrame uses as its modulo. If it throws,
                // the wait bar is shown, character1.bones.skinclip1.xz is read through
                // loadBonesFallback, and the scene is reloaded.
                characterBones.q().a(0).a();
            } catch (Exception e) {
                showWaitBar();
                try {
                    loadBonesFallback(characterBones, "character1.bones.skinclip", 1);
                }
                catch (Exception fallbackException) {
                    fallbackException.printStackTrace();
                }
                reloadScene();
                fallbackLoaded = false;
                hideWaitBar();
            }
            if(Build.VERSION.SDK_INT >= 23) {
                // On API 23 and later the audio rate follows speed, so 150 gives 1.5x. Older
                // versions play the audio at normal rate while the animation still scales.
                float ratio = speed / 100.0f;
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                params.setSpeed(ratio);
                mediaPlayer.setPlaybackParams(params);
            }
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Initialize playback positions
                    lastTime = SystemClock.elapsedRealtime();
                    // Taking lastTime at prepare time keeps the load delay out of the first
                    // frame's elapsed time.
                    elapsedTime = 0;
                    playOffset = 0;
                    pausedOffset = 0;
                    // playState 1 lets onResumeFrame step the animation.
                    playState = 1;
                    pickingDone = false;
                    seekPending = false;
                    // y0(true) reverses the y0(false) set in onLoadComplete, just before the audio
                    // starts.
                    characterModel.y0(true);
                    for (f.a.a.a_2 obj : characterBones) {
                        obj.v0("characteruv");
                        obj.y0(true);
                    }
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion the player is released and stopMetronome returns the UI to its
                    // stopped state.
                    mp.release();
                    stopMetronome();
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onResumeFrame() {
        super.onResumeFrame();
        if (metronomeRunning && playState != 0) {
            long now = SystemClock.elapsedRealtime();
            // Elapsed time is measured from the previous frame, so the position follows real time
            // even when the frame rate varies.
            elapsedTime = (now - lastTime) / 1000.0f;
            lastTime = now;
            // Seconds of the clip, which runs faster or slower with the lick's speed.
            playPosition += elapsedTime * speed / 100.0f;
            // The character (g = 0) and the six strings each follow their clip 0, at 25 frames a
            // second, from the start again at its end.
            for (int g = 0; g <= stringBones.length; g++) {
                f.a.a.b_2 bones = g == 0 ? characterBones : stringBones[g - 1];
                // For example, at speed 100 after 2.3 s the position is 2.3 and the frame is 57,
                // which becomes 17 with a 40-pose clip (57 % 40). At speed 50 the same 2.3 s gives
                // 1.15 and frame 28.
                lastFrames[Math.min(g, 1)] = (int) (playPosition * 25) % bones.q().a(0).a();
                Iterator<?> iterator = bones.q().a(0).iterator();
                int frame = 0;
                // The pose is found by walking the clip's iterator and counting, and bones.c
                // receives only the pose whose index matches.
                while (iterator.hasNext()) {
                    Object pose = iterator.next();
                    if (frame++ == lastFrames[Math.min(g, 1)]) {
                        bones.c(pose);
                    }
                }
            }
        }
    }



    @Override
    protected void setCameraView(int mode) {
        // Tracker bounds are reset to defaults first and then overridden per case. A mode outside
        // 0..3 keeps the defaults and leaves the camera where it was.
        viewMode = mode;
        xTracker.h(-2.5f);
        xTracker.g(2.5f);
        yTracker.h(-5.5f);
        yTracker.g(1.4f);
        xTracker.f(1.0f);
        yTracker.f(1.0f);
        switch (viewMode) {
            case 1:
                camera.C(8.76353f, 11.23025f, 0.21996f);
                positionCamera(camera, 15.998f, 147.953f, 176.172f);
                xTracker.h(-10.5f);
                xTracker.g(10.5f);
                yTracker.h(-10.5f);
                yTracker.g(10.4f);
                zoomInLimit = 1.8f;
                zoomOutLimit = 16;
                break;
            // Mode 2 sets xTracker.f to -1 and returns after its own a() and updateTouch calls, so
            // the zoom limits stay as the previous mode left them.
            case 2:
                camera.C(-2.11721f, 2.24812f, 7.53804f);
                positionCamera(camera, 231.66f, 5.585f, 175.839f);
                // X-Axis
                xTracker.h(-17.0f);
                xTracker.g(19.0f);
                // Y-Axis
                yTracker.h(-17.0f);
                yTracker.g(19.0f);
                xTracker.f(-1f);
                yTracker.f(+1f);
                xTracker.a();
                yTracker.a();
                updateTouch(camera.k().b, -0.05f, camera.k().c_4, 0.05f);
                return;

            // Mode 0 calls camera.s with a point about one unit further along z than the position
            // given to C, in place of positionCamera.
            case 0:
                camera.C(1.3073431f, 7.7509813f, -3.165204f);
                camera.s(w0.f(1.3073854f, 7.750982f, -2.1652036f));
                xTracker.h(-14.7f);
                xTracker.g(14.9f);
                yTracker.h(4.95f);
                yTracker.g(15.5f);
                xTracker.f(1);
                yTracker.f(1);
                break;
            case 3:
                camera.C(1.90722f, 7.31905f, 10.93831f);
                positionCamera(camera, -107.557f, -1.2630005f, -88.343f);
                // X-Axis
                xTracker.h(-10.5f);
                xTracker.g(10.5f);

                // Y-Axis
                yTracker.h(-10.5f);
                yTracker.g(10.4f);

                zoomInLimit = 1.8f;
                zoomOutLimit = 16;
                break;
        }
        xTracker.a();
        yTracker.a();
        updateTouch(camera.k().b, -0.05f, camera.k().c_4, 0.05f);
    }

    /**
     * Decompresses the XZ asset and reads it with c_2.a. On IOException the trace is printed and
     * null is returned.
     */
    protected f.a.a.b_2 loadBones(String fileName) {
        f.a.a.b_2 bones = null;
        try {
            InputStream in = this.getResources().getAssets().open(fileName);
            XZInputStream buffer = new XZInputStream(in);
            bones = f.a.a.c_2.a(buffer);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bones;
    }

    /**
     * Opens fileName + index + ".xz", for example character1.bones.skinclip1.xz for index 1, and
     * reads it against bones with c_2.b. It then iterates once over every element of a(0) before
     * returning.
     */
    protected j loadBonesFallback(f.a.a.b_2 bones, String fileName, int index) {
        long bopenStartTime = SystemClock.elapsedRealtime();
        j skin = null;

        try {
            InputStream in = this.getResources().getAssets().open(fileName + index + ".xz");
            XZInputStream buffer = new XZInputStream(in);
            skin = f.a.a.c_2.b(bones, buffer);
            buffer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Iterator<?> iterator = skin.a(0).iterator();
        while (iterator.hasNext()) {
            iterator.next();
        }

        return skin;
    }

    /**
     * Performs the same read as loadBonesFallback but takes a full asset name and skips the
     * iteration. Returns null on IOException.
     */
    protected j loadSkinClip(f.a.a.b_2 bones, String fileName) {
        j skin = null;
        try {
            InputStream in = this.getResources().getAssets().open(fileName);
            XZInputStream buffer = new XZInputStream(in);
            skin = f.a.a.c_2.b(bones, buffer);
            buffer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return skin;
    }

    @Override
    public void onFrameStart() {
        Resources myResources = getResources();
        // Each add is guarded by c(name). The names match those passed to v0 in onLoadComplete and
        // onPrepared.
        if (!z0.f().c("fenderuv")) {
            z0.f().a("fenderuv", new x0(myResources.getDrawable(R.drawable.fenderuv)));
        }
		if (!z0.f().c("characteruv")) {
			z0.f().a("characteruv", new x0(ResourcesCompat.getDrawable(myResources, R.drawable.characteruv, null)));
		}
        z0.f().b();
        c.c.a.h1.c_2.a();

        // The scene is reloaded after the texture registration and the z0 and h1 calls above.
        reloadScene();
    }
}
