package com.melvevik.guitarjumpstart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.melvevik.guitarjumpstart.free.R;

import c.c.a.m0;
import c.c.a.u0;
import c.c.a.w0;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Base of the 3D screens: touch (tap to pick, drag to pan, pinch to zoom), camera views, notes
 * on the fretboard with their sounds, the lesson sequence, the wait bar and Share. The screens
 * build their scenes in the hooks of GuitarJumpActivity.
 */
public class JumpStartActivity extends GuitarJumpActivity {

	/** Pitch 0 is the open low E string (E2); string 1 at fret 22 is pitch 46 (D6). */
	private static final String[] SHARP_NAMES = { "E", "F", "F#", "G", "G#", "A", "A#", "B",
			"C", "C#", "D", "D#" };
	private static final String[] FLAT_NAMES = { "E", "F", "Gb", "G", "Ab", "A", "Bb", "B", "C",
			"Db", "D", "Eb" };
	/** Camera units a pinch moves per pixel that the fingers spread or close. */
	private static final float ZOOM_PER_PIXEL = 0.02f;
	/** The zoom moves in steps this long, so that it stops close to a limit. */
	private static final float ZOOM_STEP = 0.05f;

	protected m0[] fretModels = null;
	protected m0[] noteModels = null;
	protected m0 selectedNote = null;
	protected m0 bodyModel = null;
	protected m0 pendingNote = null;
	/** Marker of each cell, at (string - 1) * 25 + fret. */
	protected m0[] placedNotes = new m0[150];
	/** 'X' where a marker stands, per string (row) and fret (column). */
	protected char[][] tabGrid = new char[6][25];
	/** Pitch of each open string, string 1 (high E) first. */
	protected int[] stringOffsets = new int[6];
	/** The lesson sequence, updated on every frame. */
	protected FretSequence sequence = null;
	/** Name of this screen's preferences. */
	protected String viewTag = "VIEW";
	/** 0: clean note sounds, 1: overdriven. */
	protected int soundBank = 0;
	/** True while a sound bank loads, until the wait bar is hidden. */
	protected volatile boolean loading = false;
	/** True while the loading thread runs; the pedal waits for it. */
	protected volatile boolean soundsLoading = false;
	/** True once the scene is loaded. */
	protected volatile boolean ready = false;
	protected int viewMode = 0;
	/** Pinch zoom keeps the camera's distance from the origin between these. */
	protected float zoomInLimit = 1.8f;
	protected float zoomOutLimit = 16.0f;
	protected MediaPlayer mediaPlayer = null;

	private ProgressBar waitBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initScene has named the preferences by now.
		SharedPreferences prefs = getSharedPreferences(viewTag, MODE_PRIVATE);
		soundBank = prefs.getInt("soundbank", soundBank);
		viewMode = prefs.getInt("viewmode", viewMode);

		waitBar = new ProgressBar(this);
		addContentView(waitBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	@Override
	protected void onDestroy() {
		unloadSounds();
		stopPlayback();
		super.onDestroy();
	}

	@Override
	protected void initGl() {
		// Must come before glView.setRenderer.
		if (supportsGlEs2()) {
			glView.setEGLContextClientVersion(2);
		}
	}

	@Override
	public void onSceneLoaded() {
		ready = true;
		setCameraView(viewMode);
	}

	/** The screens start their sounds and sequences here, on the first frame. */
	@Override
	public void onRendererStarted() {
	}

	@Override
	public void onResumeFrame() {
		// The camera follows the trackers while a drag or its glide moves them.
		long now = System.currentTimeMillis();
		boolean movedX = xTracker.update(now);
		boolean movedY = yTracker.update(now);
		if (movedX || movedY) {
			w0 position = camera.k();
			camera.C(movedX ? xTracker.value() : position.b,
					movedY ? yTracker.value() : position.c_4, position.d);
		}
	}

	@Override
	public void updateFrame() {
		if (sequence != null) {
			sequence.update(this);
		}
		updateScene();
	}

	/** Draws this screen's overlay on each frame. */
	public void updateScene() {
	}

	@Override
	public void stopRendering() {
		getSharedPreferences(viewTag, MODE_PRIVATE).edit().putInt("soundbank", soundBank)
				.putInt("viewmode", viewMode).commit();
	}

	/** Called with the pick under the finger when a touch starts. */
	protected void onPickStart(Object[] result, float x, float y) {
	}

	/**
	 * Called when a touch ends, with the pick under the finger ({distance, object}, null before
	 * the first frame) and the distance in dp that the touch moved.
	 */
	protected void onPickEnd(Object[] result, float x, float y, float travel, long time) {
	}

	/** Tap to pick, drag to pan the camera, pinch to zoom. */
	public class SceneTouchListener implements View.OnTouchListener {
		private float lastX;
		private float lastY;
		private float lastSpan;
		private float travel;

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				travel = 0;
				xTracker.j();
				yTracker.j();
				onPickStart(world.pick(x, y), x, y);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				lastSpan = pointerDistance(event);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Carry on from the finger that stays.
				int stays = event.getActionIndex() == 0 ? 1 : 0;
				lastX = event.getX(stays);
				lastY = event.getY(stays);
				return true;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() > 1) {
					float span = pointerDistance(event);
					zoom((span - lastSpan) * ZOOM_PER_PIXEL);
					travel += Math.abs(span - lastSpan) / density;
					lastSpan = span;
				} else {
					long now = System.currentTimeMillis();
					xTracker.drag(x - lastX, now);
					yTracker.drag(y - lastY, now);
					travel += distance(x, y, lastX, lastY) / density;
				}
				break;
			case MotionEvent.ACTION_UP:
				onPickEnd(world.pick(x, y), x, y, travel,
						event.getEventTime() - event.getDownTime());
				break;
			default:
				break;
			}
			lastX = x;
			lastY = y;
			return true;
		}
	}

	/** Moves the camera along its view, stopping where that would leave the zoom limits. */
	private void zoom(float distance) {
		if (camera == null) {
			return;
		}
		float step = Math.copySign(ZOOM_STEP, distance);
		for (float moved = 0; Math.abs(moved) < Math.abs(distance); moved += step) {
			w0 before = camera.k();
			camera.moveIn(step);
			float after = camera.k().length();
			if (after < zoomInLimit || after > zoomOutLimit) {
				camera.C(before.b, before.c_4, before.d);
				return;
			}
		}
	}

	public void ChangeView(View view) {
		glView.queueEvent(new Runnable() {
			@Override
			public void run() {
				setCameraView(viewMode);
			}
		});
	}

	/** The lesson view: the first frets seen from the front, as the lesson sequences start. */
	protected void setCameraView(int mode) {
		viewMode = mode;
		camera.C(4.57727f, 7.22513f, 8.59352f);
		positionCamera(camera, 180f, 0f, 0f);
		xTracker.h(-6.70f);
		xTracker.g(7.90f);
		yTracker.h(-3.95f);
		yTracker.g(10.0f);
		xTracker.f(1f);
		yTracker.f(1f);
		xTracker.a();
		yTracker.a();
		updateTouch(camera.k().b, -0.05f, camera.k().c_4, 0.05f);
	}

	/** Screens with a lesson sequence start and stop it here. */
	public void StartAnimation(View view) {
	}

	/** Screens with a lesson sequence skip to its next step here. */
	public void ContinueAnimation(View view) {
	}

	public void showRibbon(View v) {
		LinearLayout lt = (LinearLayout) findViewById(R.id.buttons);
		// Each call flips the ribbon, and the animation direction follows the new visibility.
		if (lt.getVisibility() == LinearLayout.GONE) {
			lt.setVisibility(LinearLayout.VISIBLE);
			lt.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),
					R.anim.rbm_in_from_left));
		} else {
			lt.setVisibility(LinearLayout.GONE);
			lt.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),
					R.anim.rbm_out_to_left));
		}
	}

	/** Standard tuning, E A D G B E. */
	protected void initTuning() {
		stringOffsets = new int[] { 24, 19, 15, 10, 5, 0 };
	}

	protected void initPlacedNotes() {
		placedNotes = new m0[150];
		for (char[] row : tabGrid) {
			Arrays.fill(row, ' ');
		}
	}

	/**
	 * The note's name, with its octave number when asked (E2 is pitch 0), in flats or sharps.
	 * Names without octave are shared constants, so equal notes give the same String.
	 */
	protected String noteName(int pitch, boolean withOctave, boolean flats) {
		String name = (flats ? FLAT_NAMES : SHARP_NAMES)[pitch % 12];
		return withOctave ? name + ((pitch + 4) / 12 + 2) : name;
	}

	/** The first scene object whose name contains the given text, or null. */
	protected m0 findNoteByName(String name) {
		for (int i = 0; i < world.m(); i++) {
			m0 model = world.l(i);
			if (model.I().contains(name)) {
				return model;
			}
		}
		return null;
	}

	/** The fret model of that fret (0 is the open string) and string (1 is high E), or null. */
	protected m0 findFretNote(int fret, int string) {
		return findNoteByName("guitar_fret" + fret + ".00" + string + "_");
	}

	/**
	 * Marks the fret with its note's marker (when makeNote) and plays the note (when sound, with
	 * priority when soundNow). A marker that a running sequence places is handed to it, so the
	 * sequence removes it when it moves on.
	 */
	protected void placeNote(final m0 fret, boolean makeNote, boolean sound, boolean soundNow,
			boolean extra) {
		int[] place = fretAndString(fret);
		final int fretNumber = place[0];
		final int string = place[1];
		int pitch = stringOffsets[string - 1] + fretNumber;
		final String marker = noteName(pitch, false, false);
		xTracker.j();
		yTracker.j();
		removeNote(fret);
		if (makeNote) {
			glView.queueEvent(new Runnable() {
				@Override
				public void run() {
					m0 note = null;
					for (m0 model : noteModels) {
						if (model.I().contains("note_" + marker + "_jPCT")) {
							note = model.t();
						}
					}
					if (note == null) {
						return;
					}
					note.w0(12);
					note.l0(new u0(255, 0, 0));
					world.a(note);
					note.q();
					note.s();
					// Open strings sit further out than fretted notes.
					w0 centre = fret.P();
					note.B0(centre.b, centre.c_4, centre.d - (fretNumber == 0 ? 0.05f : 0.015f));
					tabGrid[string - 1][fretNumber] = 'X';
					placedNotes[(string - 1) * 25 + fretNumber] = note;
					if (sequence != null && sequence.isRunning()) {
						sequence.setNote(note);
					}
				}
			});
		}
		if (sound) {
			loadAndPlaySound(pitch, soundNow);
		}
	}

	protected void removeNote(m0 fret) {
		int[] place = fretAndString(fret);
		final int cell = (place[1] - 1) * 25 + place[0];
		tabGrid[place[1] - 1][place[0]] = ' ';
		glView.queueEvent(new Runnable() {
			@Override
			public void run() {
				if (placedNotes[cell] != null) {
					world.r(placedNotes[cell]);
					placedNotes[cell] = null;
				}
			}
		});
	}

	/** The fret and string of a fret model: "guitar_fret5.002_…" is fret 5 of string 2. */
	private static int[] fretAndString(m0 fret) {
		String name = fret.I();
		int dot = name.indexOf(".", 7);
		return new int[] { Integer.parseInt(name.substring(11, dot)),
				Integer.parseInt(name.substring(dot + 1, name.indexOf("_", dot + 1))) };
	}

	public void CleanAllNotes(View view) {
		glView.queueEvent(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < placedNotes.length; i++) {
					if (placedNotes[i] != null) {
						world.r(placedNotes[i]);
						placedNotes[i] = null;
					}
				}
				for (char[] row : tabGrid) {
					Arrays.fill(row, ' ');
				}
			}
		});
	}

	/**
	 * Loads the sounds of the bank (0 clean, 1 overdriven) for pitches 0 to count - 1 into the
	 * menu's sound pool, in the background, with the wait bar shown.
	 */
	protected void startSoundLoading(final int bank, final int count, final int priority) {
		loading = true;
		soundsLoading = true;
		showWaitBar();
		new Thread(new Runnable() {
			@Override
			public void run() {
				int[] ids = MenuActivity.soundIds;
				for (int pitch = 0; pitch < count && pitch < ids.length; pitch++) {
					ids[pitch] = loadSound(bank, pitch, priority);
				}
				soundsLoading = false;
				// Loading ends for the screen when the wait bar goes.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loading = false;
						hideWaitBar();
					}
				});
			}
		}).start();
	}

	private int loadSound(int bank, int pitch, int priority) {
		// The banks are raw resources clean0 … clean46 and overdrive0 … overdrive46.
		int resource = getResources().getIdentifier((bank == 0 ? "clean" : "overdrive") + pitch,
				"raw", getPackageName());
		return MenuActivity.soundPool.load(this, resource, priority);
	}

	protected void unloadSounds() {
		int[] ids = MenuActivity.soundIds;
		for (int i = 0; ids != null && i < ids.length; i++) {
			if (ids[i] != -1) {
				MenuActivity.soundPool.unload(ids[i]);
				ids[i] = -1;
			}
		}
	}

	/** Plays the note of that pitch, loading it first if its bank has not; soundNow plays it with priority. */
	protected void loadAndPlaySound(int pitch, boolean soundNow) {
		int[] ids = MenuActivity.soundIds;
		if (ids[pitch] == -1) {
			ids[pitch] = loadSound(soundBank, pitch, 1);
		}
		MenuActivity.soundPool.play(ids[pitch], 1f, 1f, soundNow ? 1 : 0, 0, 1f);
	}

	/** Plays a sound file of the assets from its start. */
	protected void playMusic(String assetFile) {
		stopPlayback();
		try {
			AssetFileDescriptor descriptor = getAssets().openFd(assetFile);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
					descriptor.getLength());
			descriptor.close();
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			Log.e("gjumpstart", "Cannot play " + assetFile, e);
		}
	}

	protected void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	protected void setAnimation(FretSequence sequence) {
		this.sequence = sequence;
	}

	/** Builds the scene's objects again, after objects or clips were added. */
	protected void reloadScene() {
		world.buildAll();
	}

	protected void showWaitBar() {
		setWaitBar(View.VISIBLE);
	}

	protected void hideWaitBar() {
		setWaitBar(View.GONE);
	}

	private void setWaitBar(final int visibility) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				waitBar.setVisibility(visibility);
			}
		});
	}

	/** Shares a PNG of the 3D view through CachedFileProvider. */
	public void Share(View view) {
		glView.queueEvent(new Runnable() {
			@Override
			public void run() {
				if (renderer.graphics == null) {
					return;
				}
				Bitmap shot = renderer.captureScreen(0, 0, renderer.graphics.getWidth(),
						renderer.graphics.getHeight());
				final File file = new File(getCacheDir(), viewTag + ".png");
				try (FileOutputStream out = new FileOutputStream(file)) {
					shot.compress(Bitmap.CompressFormat.PNG, 100, out);
				} catch (IOException e) {
					Log.e("gjumpstart", "Cannot write " + file, e);
					return;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent send = new Intent(Intent.ACTION_SEND);
						send.setType("image/png");
						send.putExtra(Intent.EXTRA_STREAM, Uri.parse(
								"content://com.melvevik.guitarjumpstart.free.provider/" + file.getName()));
						startActivity(Intent.createChooser(send, "Share"));
					}
				});
			}
		});
	}
}
