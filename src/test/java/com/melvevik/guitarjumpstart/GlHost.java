package com.melvevik.guitarjumpstart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import c.c.a.m0;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Does the host's part for the tests: starts screens from the menu as a user does, makes the GL
 * calls that Robolectric never makes (surface, frames), and touches the 3D view.
 */
final class GlHost {
    static final int WIDTH = 800;
    static final int HEIGHT = 480;
    /** A GL whose read pixels are all 0xFF3366CC (RGBA bytes CC 66 33 FF). */
    static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("glReadPixels")) {
                    IntBuffer pixels = (IntBuffer) args[6];
                    while (pixels.hasRemaining()) {
                        pixels.put(0xFF3366CC);
                    }
                }
                return null;
            });

    private GlHost() {
    }

    /** Taps the menu entry, lets its flash pass and returns the intent it started. */
    static Intent tapMenuEntry(MenuActivity menu, int entryId) {
        menu.findViewById(entryId).performClick();
        idle(150);
        return shadowOf(menu).getNextStartedActivity();
    }

    /** Opens the screen from its menu entry and brings its GL surface up, sounds loaded. */
    static <T extends JumpStartActivity> ActivityController<T> open(Class<T> type, int entryId) {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ActivityController<T> screen = Robolectric.buildActivity(type, tapMenuEntry(menu, entryId)).setup();
        surface(screen.get());
        return screen;
    }

    /** What the GL thread does once the view is on screen: create the surface, draw two frames. */
    static void surface(JumpStartActivity activity) {
        activity.renderer.onSurfaceCreated(GL, null);
        activity.renderer.onSurfaceChanged(GL, WIDTH, HEIGHT);
        frame(activity);
        frame(activity);
        waitUntil(() -> !activity.loading);
        settle(activity);
    }

    static void frame(JumpStartActivity activity) {
        drainGl(activity);
        activity.renderer.onDrawFrame(GL);
    }

    /** Waits for the runnables queued to the GL thread, then runs what they posted to the UI. */
    static void settle(JumpStartActivity activity) {
        drainGl(activity);
        idle(0);
    }

    static void drainGl(JumpStartActivity activity) {
        CountDownLatch done = new CountDownLatch(1);
        activity.glView.queueEvent(done::countDown);
        try {
            assertTrue("GL queue drained", done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition reached in time", System.currentTimeMillis() < end);
            SystemClock.sleep(10);
            idle(0);
        }
    }

    /** Lets the media player play this asset clip, as if the device decoded it; other clips fail. */
    static void playable(Activity activity, String asset) {
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
        try (AssetFileDescriptor clip = activity.getAssets().openFd(asset)) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getFileDescriptor(),
                    clip.getStartOffset(), clip.getLength()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Where the object's centre shows on the 3D view. */
    static float[] screenOf(JumpStartActivity activity, m0 model) {
        return activity.camera.toScreen(model.P());
    }

    static void tap(JumpStartActivity activity, m0 model) {
        float[] at = screenOf(activity, model);
        drag(activity, at[0], at[1], at[0], at[1]);
    }

    /** One finger from (x1, y1) to (x2, y2) in ten moves. */
    static void drag(JumpStartActivity activity, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        touch(activity, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10 && (x1 != x2 || y1 != y2); i++) {
            touch(activity, MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        touch(activity, MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** Two fingers about the centre, from spread apart to spread apart + change pixels. */
    static void pinch(JumpStartActivity activity, float spread, float change) {
        long down = SystemClock.uptimeMillis();
        float cx = WIDTH / 2f, cy = HEIGHT / 2f;
        touch(activity, twoFingers(down, MotionEvent.ACTION_DOWN, cx, cy, 0, 1));
        touch(activity, twoFingers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, spread, 2));
        for (int i = 1; i <= 10; i++) {
            touch(activity, twoFingers(down, MotionEvent.ACTION_MOVE, cx, cy, spread + change * i / 10, 2));
        }
        touch(activity, twoFingers(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, spread + change, 2));
        touch(activity, twoFingers(down, MotionEvent.ACTION_UP, cx, cy, 0, 1));
    }

    private static MotionEvent twoFingers(long down, int action, float cx, float cy, float spread, int count) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = cx + (i == 0 ? -spread : spread) / 2;
            coords[i].y = cy;
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void touch(Activity activity, MotionEvent event) {
        ((JumpStartActivity) activity).glView.dispatchTouchEvent(event);
        event.recycle();
    }
}
