/*
 * Exercises the metronome and the 3D character screens through GlHost taps, frames and idles. The
 * metronome tests collect the length of every AudioTrack write to check the beat it generates, and
 * check speed limits, camera views and what is restored after the screen is destroyed and
 * reopened. ShadowPlaybackParams gives the media player a stored PlaybackParams, so that the
 * character test can read back the speed the screen sets. The helper enter types a value and sends
 * Enter, which is how a speed field takes its value.
 */
package com.melvevik.guitarjumpstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import c.c.a.m0;

import com.melvevik.guitarjumpstart.free.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The metronome and the 3D character. */
@RunWith(RobolectricTestRunner.class)
public class MetronomeCharacterTest {

    @Test
    public void metronomeLoopsOneBeatAtItsSpeedAndSwingsTheStick() {
        List<Integer> written = new ArrayList<>();
        // Records the byte length of each AudioTrack write; at one byte per 8-bit sample, each
        // length is a sample count.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.add(data.length));
        MetronomeActivity metronome = GlHost.open(MetronomeActivity.class, R.id.metronomelayout).get();
        Button start = metronome.findViewById(R.id.buttonStart);
        assertEquals("60", speedField(metronome).getText().toString());

        // Tapping the metronome body starts it just as the Start button does.
        GlHost.tap(metronome, metronome.findNoteByName("metronome_Body"));
        assertEquals("Stop", start.getText().toString());
        // One beat of 8-bit samples at 11025 Hz.
        assertEquals(List.of(11025), written);
        m0 stick = metronome.findNoteByName("metronome_Stick");
        GlHost.frame(metronome);
        float angle = stick.angle();
        GlHost.idle(250);
        GlHost.frame(metronome);
        // Two frames 250 ms apart must show the stick at different angles.
        assertNotEquals(angle, stick.angle(), 1e-3);

        metronome.SpeedUp(null);
        // SpeedUp goes to 61 and writes a new beat: 11025 * 60 / 61 = 10844.26, cut to 10844
        // samples.
        assertEquals(List.of(11025, 10844), written);
        start.performClick();
        assertEquals("Start", start.getText().toString());
    }

    @Test
    public void metronomeSpeedAndViewAreClampedSavedAndRestored() {
        ActivityController<MetronomeActivity> screen = GlHost.open(MetronomeActivity.class, R.id.metronomelayout);
        EditText speed = speedField(screen.get());
        // 700 is held to the 600 maximum and 10 to the 30 minimum.
        enter(speed, "700");
        assertEquals("600", speed.getText().toString());
        enter(speed, "10");
        assertEquals("30", speed.getText().toString());
        // At the minimum, SpeedDown leaves the speed at 30.
        screen.get().SpeedDown(null);
        assertEquals("30", speed.getText().toString());
        screen.get().ChangeView(null);
        GlHost.settle(screen.get());
        // Pausing, stopping and destroying the screen is what saves the speed and the chosen view
        // for the next opening.
        screen.pause().stop().destroy();

        MetronomeActivity again = GlHost.open(MetronomeActivity.class, R.id.metronomelayout).get();
        assertEquals("30", speedField(again).getText().toString());
        // The view is kept too.
        assertEquals(-9.490168f, again.camera.k().d, 1e-5);
    }

    @Test
    public void metronomeViewsCycleAndKeepTheirZoomLimits() {
        MetronomeActivity metronome = GlHost.open(MetronomeActivity.class, R.id.metronomelayout).get();
        // The views cycle through three camera distances; a fourth change returns to the first.
        assertEquals(-8.779795f, metronome.camera.k().d, 1e-5);
        metronome.ChangeView(null);
        GlHost.settle(metronome);
        assertEquals(-9.490168f, metronome.camera.k().d, 1e-5);
        metronome.ChangeView(null);
        GlHost.settle(metronome);
        assertEquals(-6.6144686f, metronome.camera.k().d, 1e-5);
        // A pinch far past the limit leaves the camera at a length of about 5.
        GlHost.pinch(metronome, 100, 2000);
        assertEquals(5.0f, metronome.camera.k().length(), 0.06f);
        metronome.ChangeView(null);
        GlHost.settle(metronome);
        assertEquals(-8.779795f, metronome.camera.k().d, 1e-5);
    }

    /** The device's media player keeps its playback parameters; Robolectric's has none. */
    @Implements(MediaPlayer.class)
    public static class ShadowPlaybackParams extends ShadowMediaPlayer {
        /**
         * Starts from default parameters so that a read before any write still returns an object.
         */
        private PlaybackParams params = new PlaybackParams();

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            // Returns the last object set, so a speed written by the screen can be read back.
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams newParams) {
            params = newParams;
        }
    }

    @Test
    @Config(shadows = ShadowPlaybackParams.class)
    public void characterPlaysTheLickAtItsSpeedAndShowsItsBones() {
        CharacterActivity character = GlHost.open(CharacterActivity.class, R.id.character3dlayout).get();
        assertEquals("100", speedField(character).getText().toString());
        m0 root = character.findNoteByName("character");
        // The character stays hidden until an animation starts.
        assertTrue(!root.isVisible());
        GlHost.playable(character, "lick1.mp3");

        enter(speedField(character), "50");
        character.StartAnimation(null);
        GlHost.idle(0);
        ShadowMediaPlayer player = shadowOf(character.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // A speed of 50 in the field gives a playback speed of 50 / 100 = 0.5.
        assertEquals(0.5f, character.mediaPlayer.getPlaybackParams().getSpeed(), 1e-6);
        assertTrue(root.isVisible());
        m0 arm = character.findNoteByName("arm_left");
        assertTrue(arm.isVisible());
        GlHost.frame(character);
        // The arm's value after the first frame is the reference for the swing.
        float rest = arm.P().c_4;
        GlHost.idle(100);
        GlHost.frame(character);
        float slow = arm.P().c_4 - rest;
        // A change over 100 ms shows that the arm moves.
        assertNotEquals(0, slow, 1e-4);

        // Twice the speed reaches further into the swing in the same time.
        enter(speedField(character), "100");
        // Idling at once lets the new speed take effect before the frames are drawn.
        GlHost.idle(0);
        GlHost.frame(character);
        GlHost.idle(100);
        GlHost.frame(character);
        assertTrue(Math.abs(arm.P().c_4 - rest) > Math.abs(slow) + 1e-4);

        // Stop leaves the parts where they are; so does the lick's end after a new start.
        character.StartAnimation(null);
        assertEquals("Start", ((Button) character.findViewById(R.id.buttonStart)).getText().toString());
        float stopped = arm.P().c_4;
        GlHost.idle(100);
        GlHost.frame(character);
        // A tolerance of zero: after Stop, frames must not move the arm at all.
        assertEquals(stopped, arm.P().c_4, 0);
        character.StartAnimation(null);
        GlHost.idle(0);
        // Firing the completion listener ends the lick, which must set the button back to Start.
        shadowOf(character.mediaPlayer).invokeCompletionListener();
        assertEquals("Start", ((Button) character.findViewById(R.id.buttonStart)).getText().toString());
    }

    @Test
    public void characterSpeedIsClampedSavedAndRestored() {
        ActivityController<CharacterActivity> screen = GlHost.open(CharacterActivity.class, R.id.character3dlayout);
        EditText speed = speedField(screen.get());
        enter(speed, "2");
        assertEquals("5", speed.getText().toString());
        enter(speed, "700");
        assertEquals("600", speed.getText().toString());
        screen.pause().stop().destroy();

        // The clamped 600 must survive destroying and reopening the screen.
        assertEquals("600", speedField(GlHost.open(CharacterActivity.class, R.id.character3dlayout).get()).getText().toString());
    }

    private static EditText speedField(JumpStartActivity screen) {
        return screen.findViewById(R.id.speedEditText);
    }

    private static void enter(EditText field, String text) {
        field.setText(text);
        // Only an Enter key-down is sent; that is what makes the field apply the text.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }
}
