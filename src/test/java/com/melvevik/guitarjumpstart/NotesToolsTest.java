/*
 * Tests the notes tool, the notes test and the interval test by tapping fret models and reading
 * the tab grid, placed notes, the description text and the score. Placed notes are indexed by
 * (string - 1) * 25 + fret, and the grid by [string - 1][fret], with frets 0 to 24. For the quiz
 * screens the helpers read the question from the description text with a regular expression and
 * work out the pitch to tap: a fret's pitch is the string's offset plus the fret number. fretOf
 * turns a pitch back into a tappable fret, and sameNoteElsewhere adds or removes an octave to get
 * a note the judge calls right in name but wrong in place.
 */
package com.melvevik.guitarjumpstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import c.c.a.m0;

import com.melvevik.guitarjumpstart.free.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The notes tool, the notes test and the interval test. */
@RunWith(RobolectricTestRunner.class)
public class NotesToolsTest {

    @Test
    public void notesToolMarksAndPlaysATappedFretAndCleanModeRemovesIt() {
        NotesActivity notes = GlHost.open(NotesActivity.class, R.id.noteslayout).get();
        // String 2, fret 5 is grid row 1, column 5 and placed-note slot 25 + 5 = 30.
        m0 fret = notes.findFretNote(5, 2);
        GlHost.tap(notes, fret);
        GlHost.settle(notes);
        assertEquals('X', notes.tabGrid[1][5]);
        assertEquals("note_E_jPCT", notes.placedNotes[25 + 5].I());
        assertTrue(shadowOf(MenuActivity.soundPool).wasResourcePlayed(R.raw.clean24));

        TextView cleanMode = new TextView(notes);
        // CleanMode writes its new mode label into the view it is given.
        notes.CleanMode(cleanMode);
        assertEquals("Play/Clean", cleanMode.getText().toString());
        // In clean mode a tap on a marked fret removes the mark and its placed note.
        GlHost.tap(notes, fret);
        GlHost.settle(notes);
        assertEquals(' ', notes.tabGrid[1][5]);
        assertNull(notes.placedNotes[25 + 5]);
    }

    @Test
    public void notesToolSavesItsMarksOnPauseAndRestoresThem() {
        ActivityController<NotesActivity> screen = GlHost.open(NotesActivity.class, R.id.noteslayout);
        GlHost.tap(screen.get(), screen.get().findFretNote(7, 3));
        GlHost.settle(screen.get());
        screen.pause().stop().destroy();
        // The key holds the zero-based string number, 2 for string 3; the value has 25 characters,
        // one per fret, with X at index 7.
        assertEquals("       X                 ", screen.get()
                .getSharedPreferences("VIEWNOTESnotes", 0).getString("fretnotes2", null));

        NotesActivity again = GlHost.open(NotesActivity.class, R.id.noteslayout).get();
        GlHost.settle(again);
        assertEquals('X', again.tabGrid[2][7]);
        // String 3, fret 7 is slot 2 * 25 + 7 = 57.
        assertNotNull(again.placedNotes[2 * 25 + 7]);
    }

    @Test
    public void notesToolDemoPlacesNotesAndMovesOn() {
        NotesActivity notes = GlHost.open(NotesActivity.class, R.id.noteslayout).get();
        GlHost.playable(notes, "volume.mp3");
        notes.findViewById(R.id.buttonStart).performClick();
        GlHost.settle(notes);
        assertEquals("first point", text(notes));

        notes.findViewById(R.id.ButtonNext).performClick();
        GlHost.frame(notes);
        GlHost.settle(notes);
        assertEquals("second point", text(notes));
        // Slot 5 * 25 is string 6 at fret 0.
        m0 marker = notes.placedNotes[5 * 25];
        assertTrue(inWorld(notes, marker));

        // Its steps are not muted, so moving on removes the last note.
        notes.findViewById(R.id.ButtonNext).performClick();
        GlHost.frame(notes);
        GlHost.settle(notes);
        assertEquals("third point", text(notes));
        assertTrue(inWorld(notes, notes.placedNotes[4 * 25]));
        // Moving to the third point must take the marker from the second point out of the world.
        assertTrue(!inWorld(notes, marker));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(notes.mediaPlayer).getState());
    }

    @Test
    public void notesTestJudgesTappedFretsAndKeepsTheScore() {
        NotesTestActivity test = GlHost.open(NotesTestActivity.class, R.id.notetestlayout).get();
        Button start = test.findViewById(R.id.buttonStart);
        start.performClick();
        // Reads the question and finds the fret it asks for.
        m0 answer = answer(test);
        GlHost.tap(test, answer);
        assertEquals("CORRECT!", text(test));

        // After 3500 ms the feedback has cleared, the score shows 1 of 1 and a new question is up.
        GlHost.idle(3500);
        assertEquals("Score: 1/1\n100.0%", ((TextView) test.findViewById(R.id.textViewScore)).getText().toString());
        answer = answer(test);
        // The same note an octave away is judged right in name but wrong in position.
        GlHost.tap(test, sameNoteElsewhere(test, answer));
        assertEquals("WRONG!. Correct note, wrong position.", text(test));

        GlHost.idle(3500);
        // One right of two gives 50.0%.
        assertEquals("Score: 1/2\n50.0%", ((TextView) test.findViewById(R.id.textViewScore)).getText().toString());
        start.performClick();
        assertEquals("Done.", text(test));
        assertEquals("Start", start.getText().toString());
        // After Stop no delayed question may replace the Done text.
        GlHost.idle(4000);
        assertEquals("Done.", text(test));

        // Stop ends the test also while an answer's feedback shows.
        start.performClick();
        // The tap starts the feedback timer; Stop right after must still end the test.
        GlHost.tap(test, answer(test));
        start.performClick();
        GlHost.idle(4000);
        assertEquals("Done.", text(test));
        assertEquals("Start", start.getText().toString());
    }

    @Test
    public void intervalTestAsksTheSelectedIntervalsAndJudgesThem() {
        IntervalTestActivity test = GlHost.open(IntervalTestActivity.class, R.id.intervaltestlayout).get();
        test.SettingsDialog(null);
        Dialog settings = ShadowDialog.getLatestDialog();
        // Unchecks everything first, so only the box checked next is asked.
        settings.findViewById(R.id.buttonSelNone).performClick();
        ((CheckBox) settings.findViewById(R.id.checkBox9)).setChecked(true);
        settings.dismiss();

        test.findViewById(R.id.buttonStart).performClick();
        GlHost.settle(test);
        // A perfect fifth is 7 semitones from the marked note.
        GlHost.tap(test, fretOf(test, asked(test, "Perfect Fifth \\(P5\\)", 7)));
        assertEquals("CORRECT!", text(test));

        GlHost.idle(3500);
        GlHost.settle(test);
        int target = asked(test, "Perfect Fifth \\(P5\\)", 7);
        // Moves the right note by an octave: up when the target is below 23, otherwise down, so
        // the result stays within reach.
        GlHost.tap(test, fretOf(test, target + (target < 23 ? 12 : -12)));
        assertEquals("WRONG!. Correct note, wrong octave.", text(test));

        // The selection applies from the next question: a Major Ninth is 14 semitones away.
        test.SettingsDialog(null);
        settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.buttonSelNone).performClick();
        ((CheckBox) settings.findViewById(R.id.checkBox16)).setChecked(true);
        settings.dismiss();
        // The feedback delay lets the next question be drawn from the new selection.
        GlHost.idle(3500);
        GlHost.settle(test);
        GlHost.tap(test, fretOf(test, asked(test, "Major Ninth \\(M9\\)", 14)));
        assertEquals("CORRECT!", text(test));

        // Stop ends the test also while the feedback shows.
        Button start = test.findViewById(R.id.buttonStart);
        start.performClick();
        GlHost.idle(3500);
        assertEquals("Done.", text(test));
        assertEquals("Start", start.getText().toString());
    }

    @Test
    public void intervalTestSettingsSelectNoneAllOrBasic() {
        IntervalTestActivity test = GlHost.open(IntervalTestActivity.class, R.id.intervaltestlayout).get();
        test.SettingsDialog(null);
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.buttonSelAll).performClick();
        assertTrue(((CheckBox) settings.findViewById(R.id.checkBox21)).isChecked());
        settings.findViewById(R.id.buttonSelBasic).performClick();
        // The basic set includes the box checked here but not the one that Select All checked
        // above.
        assertEquals(true, ((CheckBox) settings.findViewById(R.id.checkBox14)).isChecked());
        assertEquals(false, ((CheckBox) settings.findViewById(R.id.checkBox21)).isChecked());
        settings.findViewById(R.id.buttonSelNone).performClick();
        settings.dismiss();

        test.findViewById(R.id.buttonStart).performClick();
        // With nothing selected, Start is refused and stays Start.
        assertEquals("At least one interval must be selected. Tap on the settings button and retry.", text(test));
        assertEquals("Start", ((Button) test.findViewById(R.id.buttonStart)).getText().toString());
    }

    /** The fret that the notes test's question asks for, read from the question. */
    private static m0 answer(NotesTestActivity test) {
        // Groups: the note name, the string digit, and whether the fret lies above or below the
        // 12th fret.
        Matcher question = Pattern.compile("Play the (\\S+) on the (\\d)\\w\\w string, (above|below) the 1\\dth fret\\.")
                .matcher(text(test));
        assertTrue(text(test), question.matches());
        int string = Integer.parseInt(question.group(2));
        // Above searches frets 12 to 23, below searches frets 0 to 11.
        int from = question.group(3).equals("above") ? 12 : 0;
        for (int fret = from; fret < from + 12; fret++) {
            int pitch = test.stringOffsets[string - 1] + fret;
            // Accepts either spelling that noteName gives for the pitch, chosen by its last flag.
            if (question.group(1).equals(test.noteName(pitch, false, false))
                    || question.group(1).equals(test.noteName(pitch, false, true))) {
                return test.findFretNote(fret, string);
            }
        }
        throw new AssertionError("no fret for " + text(test));
    }

    /** The pitch that the interval test's question asks for, from the marked note. */
    private static int asked(IntervalTestActivity test, String interval, int semitones) {
        Matcher question = Pattern.compile("Play the " + interval + " (above|below) the \\S+").matcher(text(test));
        assertTrue(text(test), question.matches());
        // Above adds the semitones to the marked pitch and below takes them away.
        return markedPitch(test) + (question.group(1).equals("above") ? semitones : -semitones);
    }

    /** A fret of the same note on another string. */
    private static m0 sameNoteElsewhere(JumpStartActivity screen, m0 fret) {
        String name = fret.I();
        // Reads the string digit three characters after the dot and the fret between index 11 and
        // the dot.
        int string = name.charAt(name.indexOf('.') + 3) - '0';
        int pitch = screen.stringOffsets[string - 1] + Integer.parseInt(name.substring(11, name.indexOf('.')));
        // Shifts by an octave as in the interval test; for example, pitch 30 becomes 18, then
        // fretOf finds a fret for it.
        return fretOf(screen, pitch + (pitch < 23 ? 12 : -12));
    }

    private static m0 fretOf(JumpStartActivity screen, int pitch) {
        for (int string = 1; string <= 6; string++) {
            // Picks the lowest-numbered string on which the pitch falls between fret 0 and 22, so
            // one pitch always maps to the same fret.
            int fret = pitch - screen.stringOffsets[string - 1];
            if (fret >= 0 && fret <= 22) {
                return screen.findFretNote(fret, string);
            }
        }
        throw new AssertionError("no fret for pitch " + pitch);
    }

    private static int markedPitch(JumpStartActivity screen) {
        for (int string = 1; string <= 6; string++) {
            // Returns the first X in string order, then fret order; the quiz screens mark one
            // note, so the first one is the marked note.
            for (int fret = 0; fret < 25; fret++) {
                if (screen.tabGrid[string - 1][fret] == 'X') {
                    return screen.stringOffsets[string - 1] + fret;
                }
            }
        }
        throw new AssertionError("no marked note");
    }

    private static boolean inWorld(JumpStartActivity screen, m0 model) {
        for (int i = 0; i < screen.world.m(); i++) {
            // Compares by reference, so only the very same object counts as being in the world.
            if (screen.world.l(i) == model) {
                return true;
            }
        }
        return false;
    }

    private static String text(JumpStartActivity screen) {
        return ((TextView) screen.findViewById(R.id.descView)).getText().toString();
    }
}
