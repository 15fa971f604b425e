/*
 * Drives the six lesson screens under Robolectric through GlHost, which opens a screen from its
 * menu entry and moves it on by taps, rendered frames, settling and idle time. Most tests press
 * Start and hand the checks to startsWith, which covers the first step's button states, text,
 * camera, placed mark and played sound; stopped checks that the controls are back at rest. The tab
 * grid is read as tabGrid[string - 1][fret]. Sounds are checked on the static
 * MenuActivity.soundPool, so those checks rely on that pool having been set up when the screen
 * opened.
 */
package com.melvevik.guitarjumpstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import c.c.a.m0;
import c.c.a.w0;

import com.melvevik.guitarjumpstart.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The six lessons, each opened from its menu entry. */
@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

    @Test
    public void lesson1PlaysTheClipAndShowsTheDescriptionOfATappedLabel() {
        Lesson1Activity lesson = GlHost.open(Lesson1Activity.class, R.id.lesson1layout).get();
        TextView desc = lesson.findViewById(R.id.descView);
        assertTrue(desc.getText().toString().startsWith("Welcome"));
        // Registers the clip with the shadow media player so that the label tap below can bring
        // the player to STARTED.
        GlHost.playable(lesson, "fretboard.mp3");

        GlHost.tap(lesson, lesson.findNoteByName("tags_tag_fretboard_"));
        assertEquals(lesson.getString(R.string.desc_fretboard), desc.getText().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(lesson.mediaPlayer).getState());

        GlHost.tap(lesson, lesson.findNoteByName("tags_tag_pedal_"));
        assertEquals(lesson.getString(R.string.desc_pedal), desc.getText().toString());

        View ribbon = lesson.findViewById(R.id.buttons);
        // showRibbon toggles rather than sets: the first call hides the ribbon from its visible
        // start, and the second call shows it again.
        lesson.showRibbon(null);
        assertEquals(View.GONE, ribbon.getVisibility());
        lesson.showRibbon(null);
        assertEquals(View.VISIBLE, ribbon.getVisibility());
    }

    @Test
    public void lesson2TuningPlaysStepByStepToTheEnd() {
        Lesson2Activity lesson = GlHost.open(Lesson2Activity.class, R.id.lesson2layout).get();
        startsWith(lesson, R.string.lesson2_tune1, new w0(4.57727f, 7.22513f, 8.59352f), 0, 6, R.raw.clean0);
        Button next = lesson.findViewById(R.id.ButtonNext);
        // The second step sounds the open A string; the first note stays, since the steps are muted.
        next.performClick();
        // The click alone is not enough: the rendered frame applies the step, and settling then
        // runs the UI updates it posted.
        GlHost.frame(lesson);
        GlHost.settle(lesson);
        assertEquals('X', lesson.tabGrid[4][0]);
        assertEquals('X', lesson.tabGrid[5][0]);
        assertTrue(shadowOf(MenuActivity.soundPool).wasResourcePlayed(R.raw.clean5));

        // Steps 2 to 20 are 19 more clicks; with the start step and the click above, this reaches
        // the 21st step, which is the closing one.
        for (int step = 2; step < 21; step++) {
            next.performClick();
            GlHost.frame(lesson);
        }
        GlHost.settle(lesson);
        assertEquals("End of Lesson. Tap start to watch it again.",
                ((TextView) lesson.findViewById(R.id.descView)).getText().toString());
        // The closing step lasts 50 ms, then the sequence stops by itself.
        GlHost.idle(60);
        GlHost.frame(lesson);
        GlHost.settle(lesson);
        stopped(lesson);
    }

    @Test
    public void lesson3ChordsStartAndStop() {
        Lesson3Activity lesson = GlHost.open(Lesson3Activity.class, R.id.lesson3layout).get();
        startsWith(lesson, R.string.lesson3_chords1, new w0(4.57727f, 7.22513f, 8.59352f), 3, 5, R.raw.clean8);
        lesson.findViewById(R.id.buttonStart).performClick();
        GlHost.settle(lesson);
        stopped(lesson);
        // Stopping clears the mark that startsWith found on string 5 at fret 3, which is row 4,
        // column 3 of the grid.
        assertEquals(' ', lesson.tabGrid[4][3]);
    }

    @Test
    public void lesson4ChordProgressionsStart() {
        Lesson4Activity lesson = GlHost.open(Lesson4Activity.class, R.id.lesson4layout).get();
        startsWith(lesson, R.string.lesson4_chordprog1, new w0(4.57727f, 7.22513f, 8.59352f), 0, 5, R.raw.clean5);
    }

    @Test
    public void lesson5StrummingStepsOnByItself() {
        Lesson5Activity lesson = GlHost.open(Lesson5Activity.class, R.id.lesson5layout).get();
        startsWith(lesson, R.string.lesson5_strum1, new w0(4.57727f, 7.22513f, 8.59352f), 0, 6, R.raw.clean0);
        // Its first steps last 10 ms: the next frame after that moves on to fret 2 of string 5.
        GlHost.idle(20);
        GlHost.frame(lesson);
        GlHost.settle(lesson);
        assertEquals('X', lesson.tabGrid[4][2]);
    }

    @Test
    public void lesson6ScalesStartAndAPedalTapSwitchesToOverdrive() {
        Lesson6Activity lesson = GlHost.open(Lesson6Activity.class, R.id.lesson6layout).get();
        m0 pedal = lesson.findNoteByName("pedal_");
        assertEquals("pedalatlas", pedal.texture());
        GlHost.tap(lesson, pedal);
        // The sound switch loads in the background, so settling before loading turns false would
        // check a half-switched screen.
        GlHost.waitUntil(() -> !lesson.loading);
        GlHost.settle(lesson);
        assertEquals(1, lesson.soundBank);
        assertEquals("pedalatlaslight", pedal.texture());

        // After the switch the first scale step plays an overdrive sample instead of a clean one.
        startsWith(lesson, R.string.lesson6_scales1, new w0(6.23065f, 7.13554f, 8.99419f), 1, 2, R.raw.overdrive20);
    }

    @Test
    public void startIsRefusedWhileTheSoundsLoad() {
        Lesson2Activity lesson = GlHost.open(Lesson2Activity.class, R.id.lesson2layout).get();
        // A pedal tap reloads the sounds; the test taps Start before the screen learns they are in.
        GlHost.tap(lesson, lesson.findNoteByName("pedal_"));
        // Start is pressed while loading is still true, which is what shows the wait message and
        // leaves the controls stopped.
        lesson.findViewById(R.id.buttonStart).performClick();
        GlHost.settle(lesson);
        assertEquals("Please tap on start when the \"Please Wait\" message is gone.",
                ((TextView) lesson.findViewById(R.id.descView)).getText().toString());
        stopped(lesson);
        // The test ends only after the load started by the pedal tap has finished.
        GlHost.waitUntil(() -> !lesson.loading);
    }

    /** Taps Start: the first step moves the camera, shows its text, and places and plays its note. */
    private static void startsWith(JumpStartActivity lesson, int text, w0 camera, int fret, int string, int sound) {
        lesson.findViewById(R.id.buttonStart).performClick();
        GlHost.settle(lesson);
        assertEquals("Stop", ((Button) lesson.findViewById(R.id.buttonStart)).getText().toString());
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.ButtonNext).getVisibility());
        assertEquals(lesson.getString(text), ((TextView) lesson.findViewById(R.id.descView)).getText().toString());
        // The camera is compared by its text form, so the expected value and the actual one must
        // print the same digits.
        assertEquals(camera.toString(), lesson.camera.k().toString());
        // The string argument is 1-based, as in the lesson text, hence the minus one for the grid
        // row.
        assertEquals('X', lesson.tabGrid[string - 1][fret]);
        assertTrue(shadowOf(MenuActivity.soundPool).wasResourcePlayed(sound));
    }

    /**
     * A stopped lesson shows Start again and hides the Next button.
     */
    private static void stopped(JumpStartActivity lesson) {
        assertEquals("Start", ((Button) lesson.findViewById(R.id.buttonStart)).getText().toString());
        assertEquals(View.GONE, lesson.findViewById(R.id.ButtonNext).getVisibility());
    }
}
