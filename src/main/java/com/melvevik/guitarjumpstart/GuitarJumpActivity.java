/*
 * Hosts a 3D scene. onCreate builds an f1 world and an anonymous GameRenderer, runs initGl,
 * attaches the renderer to a GLSurfaceView, optionally listens to the accelerometer, configures
 * two touch trackers and calls initScene. The renderer's initScene sets up the camera and sets
 * initialized; only after that do drawScene and updateScene forward frames to updateFrame and
 * onResumeFrame. Seven hooks, among them initGl and initScene, are just throw null and so throw
 * NullPointerException unless a subclass overrides them.
 */
package com.melvevik.guitarjumpstart;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.FeatureInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import c.c.a.f1;
import c.c.a.g0;
import c.c.a.i0;
import c.c.a.m0;
import c.c.a.u0;
import c.c.a.w0;
import c.c.a.z0;

import java.io.IOException;
import java.io.InputStream;

/**
 * This is the main "template" class for basic 3d for android. Override the
 * initScene() and updateFrame() and start building your own 3d program by
 * placing objects into the world etc.
 * 
 */
public class GuitarJumpActivity extends Activity implements SensorEventListener {

	protected GLSurfaceView glView;
	protected GameRenderer renderer = null;
	protected f1 world = null;
	protected c.c.a.e_2 camera = null;
	protected boolean started = false;
	protected float density = 0;
	protected long startTime;
	protected boolean useSensors = false;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	protected w0 position = new w0();
	protected int maxFlingVelocity;
	/**
	 * updateTouch feeds xTracker the point (x, y) and yTracker the point (x2, y2), both with the
	 * same millisecond timestamp.
	 */
	protected final c.b.a.b_2 xTracker = new c.b.a.b_2();
	protected final c.b.a.b_2 yTracker = new c.b.a.b_2();
	protected boolean showFps = false;
	protected boolean capFps = false;
	protected boolean textEnabled = true;
	protected String mode = "DEFAULT";
	protected int fpsLimit = 60;

	/**
	 * Static, so shared by all instances; like showFps, capFps, textEnabled and fpsLimit, it is
	 * read only when onCreate builds the renderer.
	 */
	protected static boolean legacyGraphics = false;

	public void onSceneLoaded() {
		// override in the child class
		throw null;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		i0.g(0);

		world = new f1();

		// 14 scaled by density, with +0.5 and the int cast rounding to nearest: density 1.5 gives
		// 21.5, stored as 21; density 2.625 gives 37.25, stored as 37.
		int textSize = (int) (14.0F * this.getBaseContext().getResources()
				.getDisplayMetrics().density + 0.5F);
		renderer = new GameRenderer(world, showFps, legacyGraphics, capFps,
				textEnabled, textSize, fpsLimit) {

			public void initScene() {
				startTime = System.currentTimeMillis();
				onFrameStart();
				camera = world.j();
				
				// onResume repeats these three camera calls, so both copies must change together.
				camera.y(0.4f, 2.5f);
				camera.z();
				camera.d(0.335f);
				onLoadComplete();
				g0.a();
				// Until this is set, drawScene and updateScene return without calling any hook.
				initialized = true;
				Log.d("jpct", "Time loading..."
						+ (System.currentTimeMillis() - startTime));
				onSceneLoaded();

			}

			@Override
			public void drawScene() {
				if (!initialized)
					return;
				
				// Nothing in this class resets started, so onRendererStarted runs once per
				// instance, even across pause and resume.
				if (!started) {
					Log.d("jpct", "Started after ..."
							+ (System.currentTimeMillis() - startTime));
					started = true;
					onStarted();
				}
				// let the activity update the scene for this frame
				updateFrame();
				if (showText)
					textRenderer.drawText(graphics, fps + " fps", 5, renderer.textRenderer.lineHeight,10, u0.k);
			}

			@Override
			public void updateScene() {
				if (!initialized)
					return;
				onResumeFrame();

			}

			public void onStarted() {
				onRendererStarted();
			}

		};

		glView = new GLSurfaceView(this);
		// initGl runs after glView exists but before setRenderer, while GLSurfaceView still
		// accepts setup such as the EGL context version.
		initGl();

		glView.setRenderer(renderer);

		DisplayMetrics metrics = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		
		// useSensors is read only here. The listener is registered only when both the sensor
		// service and an accelerometer exist, and any exception leaves it unregistered. onDestroy
		// unregisters it.
		if (useSensors) {
			try {
				sensorManager = (SensorManager) this
						.getSystemService(Context.SENSOR_SERVICE);
				if (sensorManager != null) {
					accelerometer = sensorManager
							.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
					if (accelerometer != null) {
						sensorManager.registerListener(this, accelerometer,
								SensorManager.SENSOR_DELAY_UI);
					}
				}

			} catch (Exception e) {
			}
		}

		ViewConfiguration vc = ViewConfiguration.get(this);
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();

		// The constants 150 and 1 are magic numbers. Replace or adjust, to
		// change the behaviour of xTracker and yTracker.
		xTracker.m(2f);
		yTracker.m(2f);
		xTracker.n(150f, 1f);
		yTracker.n(150f, 1f);

		initScene();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		int ss = 0;

		// Exceptions while removing models are swallowed so the release calls below still run.
		try {
			for(ss=0;ss<world.m();ss++) {
				m0 model = world.l(ss);
				world.r(model);
			}		

		} catch (Exception e) {
		}
		try {
			world.n();
			world.d();
			renderer.graphics.h();
		} catch (Exception e) {

		}
		
		
	}

	@Override
	protected void onPause() {
		// stopRendering runs before glView.onPause and throws here unless overridden.
		stopRendering();
		glView.onPause();
		super.onPause();
	}

	public void stopRendering() {
		// override in the child class
		throw null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		glView.onResume();

		// camera stays null until the renderer's initScene has run, so a resume before loading
		// skips the reset.
		if (camera != null) {
			
			camera.y(0.4f, 2.5f);
			camera.z();
			camera.d(0.335f);
	}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void onResumeFrame() {
		// override in the child class
		throw null;
	}

	public void updateFrame() {
		// override in the child class
		throw null;
	}

	public void positionCamera(c.c.a.e_2 camera, float roll, float pitch,
			float angle) {
		// Degrees become radians as x * PI / 180; pitch is negated and roll shifted by 180, so
		// roll 0 gives PI and pitch 30 about -0.524.
		camera.A(new w0(0, 0, 1f), new w0(
				-0f, -1f,
				-0f));
		camera.w((float) (-pitch * Math.PI / 180.0));
		camera.x((float) (angle * Math.PI / 180.0));
		camera.v((float) ((roll + 180f) * Math.PI / 180.0));
	}

	protected float distance(float x, float y, float sx, float sy) {
		// Straight-line distance: point (3, 4) against (0, 0) gives 5.
		return (float) Math.sqrt((x - sx) * (x - sx) + (y - sy) * (y - sy));
	}

	protected float pointerDistance(MotionEvent ev) {
		// The event must hold at least two pointers, as indices 0 and 1 are read.
		float dx = ev.getX(0) - ev.getX(1);
		float dy = ev.getY(0) - ev.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	protected void initGl() {
		// override in the child class
		throw null;
	}

	public void onLoadComplete() {
		
	}

	public void onFrameStart() {
		
	}

	protected void initScene() {
		// override in the child class
		throw null;
	}

	public void onRendererStarted() {
		// override in the child class
		throw null;
	}

	protected void logTextureUsage() {
		i0.g(2);
		c.c.a.h1.c_2.c();
		Log.d("jpct", "Memory usage by textures "
				+ z0.f().g());
		i0.g(0);
	}

	protected float axisDistance(c.c.a.w0 axisv, c.c.a.w0 axisq) {
		// The square root of a square is the absolute difference of the d fields: 2 and 5 give 3.
		return (float) Math.sqrt((axisv.d - axisq.d)
				* (axisv.d - axisq.d));

	}

	// Loads the models stored in the given asset file.
	public m0[] loadModels(String assetName, float scale) {
		// Stays null if opening or reading the asset throws IOException, so callers must check for
		// null.
		m0[] models = null;
		try {
			InputStream stream = getResources().getAssets().open(assetName);
			models = g0.c(stream);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return models;
	}

	public void updateTouch(float x, float y, float x2, float y2) {
		long t = System.currentTimeMillis();
		xTracker.i(x, y, t);
		yTracker.i(x2, y2, t);
	}

	protected boolean supportsGlEs2() {
		// Check if the system supports OpenGL ES 2.0.
		final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		final ConfigurationInfo configurationInfo = activityManager
				.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 is 2.0: 0x30000
		// passes and 0x10001 (1.1) fails.
		boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;

		// Only logs; any exception is ignored and does not change the result.
		try{
			FeatureInfo[] fi = this.getPackageManager().getSystemAvailableFeatures();
			Log.d("gjumpstart", "Checking... OpenGL ES Version: "
					+ fi[fi.length - 1].getGlEsVersion());
		} catch (Exception e){}

		return supportsEs2;
	}
}
