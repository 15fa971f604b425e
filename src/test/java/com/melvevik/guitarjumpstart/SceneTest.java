/*
 * Drives the app's 3D lesson and notes screens under Robolectric and checks what they show, place,
 * play, pan, zoom and share. Most tests open a screen through GlHost, feed its renderer surface
 * and frame calls or synthetic touches, and then assert on the activity's public fields: the tab
 * grid, placed markers, the camera position, the frame-skip count and the shared sound pool.
 * Loading and touch handling finish later than the call that starts them, so tests call waitUntil,
 * frame or settle before asserting.
 */
package com.melvevik.guitarjumpstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import c.c.a.m0;
import c.c.a.w0;

import com.melvevik.guitarjumpstart.free.R;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What every 3D screen does through JumpStartActivity, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {

    @Test
    public void showsPleaseWaitUntilTheSoundsAreLoaded() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The lesson is started with the intent that tapping its entry in a real menu produces, so
        // it sees the same extras as in use.
        Lesson3Activity lesson = Robolectric.buildActivity(Lesson3Activity.class,
                GlHost.tapMenuEntry(menu, R.id.lesson3layout)).setup().get();
        assertEquals(View.VISIBLE, waitBar(lesson).getVisibility());
        // The renderer is driven by hand with the surface lifecycle in order (created, changed,
        // then a frame), because the overlay text only exists after a drawn frame.
        lesson.renderer.onSurfaceCreated(GlHost.GL, null);
        lesson.renderer.onSurfaceChanged(GlHost.GL, GlHost.WIDTH, GlHost.HEIGHT);
        lesson.renderer.onDrawFrame(GlHost.GL);
        assertTrue(lesson.renderer.graphics.getTexts().contains("Please wait..."));

        GlHost.waitUntil(() -> !lesson.loading);
        // One more frame after loading ends is needed before the bar is hidden and the overlay
        // text cleared.
        GlHost.frame(lesson);
        assertEquals(View.GONE, waitBar(lesson).getVisibility());
        assertTrue(lesson.renderer.graphics.getTexts().isEmpty());
    }

    @Test
    public void aTapOnAFretPlacesItsMarkerAndPlaysItsPitch() {
        Lesson2Activity lesson = GlHost.open(Lesson2Activity.class, R.id.lesson2layout).get();
        // Arguments are fret then string: fret 3 on string 5 lands in tabGrid row 4 (string minus
        // one), column 3.
        m0 fret = lesson.findFretNote(3, 5);
        GlHost.tap(lesson, fret);
        GlHost.settle(lesson);

        assertEquals('X', lesson.tabGrid[4][3]);
        // placedNotes is the grid flattened by rows of 25, so row 4, column 3 is index 4 * 25 + 3
        // = 103.
        m0 marker = lesson.placedNotes[4 * 25 + 3];
        assertEquals("note_C_jPCT", marker.I());
        // The marker is expected to sit 0.015 nearer the camera than the fret along z.
        assertEquals(fret.P().d - 0.015f, marker.P().d, 1e-5);
        // String 5 open is A2 (pitch 5), so its third fret is C3, pitch 8.
        assertTrue(shadowOf(MenuActivity.soundPool).wasResourcePlayed(R.raw.clean8));
    }

    @Test
    public void aTouchThatMovesMoreThanTheTapThresholdPlacesNothing() {
        NotesActivity notes = GlHost.open(NotesActivity.class, R.id.noteslayout).get();
        m0 fret = notes.findFretNote(5, 2);
        float[] at = GlHost.screenOf(notes, fret);
        // A 4-pixel move must count as a drag and a 3-pixel one as a tap, so the threshold lies
        // between them.
        GlHost.drag(notes, at[0], at[1], at[0] + 4, at[1]);
        GlHost.settle(notes);
        assertEquals(' ', notes.tabGrid[1][5]);

        GlHost.drag(notes, at[0], at[1], at[0] + 3, at[1]);
        GlHost.settle(notes);
        assertEquals('X', notes.tabGrid[1][5]);
    }

    @Test
    public void dragPansTheCameraAndStopsAtItsBounds() {
        Lesson2Activity lesson = GlHost.open(Lesson2Activity.class, R.id.lesson2layout).get();
        w0 start = lesson.camera.k();
        GlHost.drag(lesson, 400, 240, 380, 250);
        GlHost.frame(lesson);
        assertTrue(lesson.camera.k().b > start.b);
        assertTrue(lesson.camera.k().c_4 > start.c_4);

        // A drag across nearly the whole screen overshoots the pan range, so the position must
        // stop at its limits, while depth is left alone.
        GlHost.drag(lesson, 790, 10, 10, 470);
        GlHost.frame(lesson);
        assertEquals(7.90f, lesson.camera.k().b, 1e-5);
        assertEquals(10.0f, lesson.camera.k().c_4, 1e-5);
        assertEquals(start.d, lesson.camera.k().d, 1e-5);
    }

    @Test
    public void aFastDeviceSkipsNoSceneUpdatesWhileFramesAreNotCapped() {
        Lesson2Activity lesson = GlHost.open(Lesson2Activity.class, R.id.lesson2layout).get();
        // The renderer counts frames by the wall clock: two seconds of frames drawn as fast as
        // this machine can, well above the 60 a second aimed at.
        long end = System.currentTimeMillis() + 2100;
        // Frames are drawn back to back for over two seconds, enough for more than one full second
        // of frame counting.
        while (System.currentTimeMillis() < end) {
            lesson.renderer.onDrawFrame(GlHost.GL);
        }
        assertEquals(0, lesson.renderer.frameSkip);
    }

    @Test
    public void pinchZoomsWithinTheLimits() {
        Lesson4Activity lesson = GlHost.open(Lesson4Activity.class, R.id.lesson4layout).get();
        // Zoom is measured as the camera's distance from the origin.
        float before = lesson.camera.k().length();
        GlHost.pinch(lesson, 100, 50);
        float nearer = lesson.camera.k().length();
        assertNotEquals(before, nearer, 1e-3);

        // A pinch far larger than the screen must stop at the zoom-out limit, but within half a
        // unit of it.
        GlHost.pinch(lesson, 100, 2000);
        assertTrue(lesson.camera.k().length() <= lesson.zoomOutLimit);
        assertTrue(lesson.camera.k().length() > lesson.zoomOutLimit - 0.5f);
    }

    @Test
    public void shareSendsAPngOfTheViewThatTheProviderOpens() throws Exception {
        Lesson6Activity lesson = GlHost.open(Lesson6Activity.class, R.id.lesson6layout).get();
        lesson.findViewById(R.id.ButtonShare).performClick();
        GlHost.settle(lesson);

        Intent chooser = shadowOf(lesson).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.melvevik.guitarjumpstart.free.provider", image.getAuthority());
        // The returned URI is opened through the activity's content resolver, so the provider, not
        // the test, has to serve the image.
        try (InputStream in = lesson.getContentResolver().openInputStream(image)) {
            Bitmap shot = BitmapFactory.decodeStream(in);
            assertEquals(GlHost.WIDTH, shot.getWidth());
            // GL's RGBA bytes CC 66 33 FF become ARGB FFCC6633.
            assertEquals(0xFFCC6633, shot.getPixel(10, 10));
        }
    }

    @Test
    public void noteNamesFollowTheStandardTuning() {
        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class).create().get();
        assertEquals(0, notes.stringOffsets[5]);
        // String 0's offset plus 22 reaches pitch 46, which must be named D6.
        assertEquals(46, notes.stringOffsets[0] + 22);
        assertEquals("E2", notes.noteName(notes.stringOffsets[5], true, false));
        assertEquals("D6", notes.noteName(46, true, false));
        // Pitch 0 is E2, so 8 semitones up is C3.
        assertEquals("C3", notes.noteName(8, true, false));
        // The third argument picks flats over sharps: pitch 2 is F# or Gb.
        assertEquals("F#", notes.noteName(2, false, false));
        assertEquals("Gb", notes.noteName(2, false, true));
        // Callers compare names with ==, so the same note in two octaves gives the same String.
        assertSame(notes.noteName(3, false, true), notes.noteName(15, false, true));
    }

    /**
     * Searches only the direct children of the content view, takes the first ProgressBar, and
     * fails the test if there is none.
     */
    private static ProgressBar waitBar(JumpStartActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ProgressBar) {
                return (ProgressBar) content.getChildAt(i);
            }
        }
        throw new AssertionError("no wait bar");
    }
}
