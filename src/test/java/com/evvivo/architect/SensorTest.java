package com.evvivo.architect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

import com.evvivo.tools.views.RotationLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;

import unnamed.OrientationManager;
import unnamed.SensorCallback;

/**
 * Device sensors fed to the OrientationManager that ArchitectView builds, and to one of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { EngineShadows.ShadowArchitectWebView.class })
public class SensorTest {

	private Activity activity;
	private SensorManager sensors;

	@Before
	public void setUp() {
		EngineShadows.calls.clear();
		activity = Host.activity();
		sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
	}

	private void feed(int type, float... values) {
		Sensor sensor = sensors.getDefaultSensor(type);
		SensorEvent event = SensorEventBuilder.newBuilder(sensor, values).build();
		for (SensorEventListener listener : shadowOf(sensors).getListeners()) {
			listener.onSensorChanged(event);
		}
	}

	private void accuracy(int type, int accuracy) {
		for (SensorEventListener listener : shadowOf(sensors).getListeners()) {
			listener.onAccuracyChanged(sensors.getDefaultSensor(type), accuracy);
		}
	}

	@Test
	public void alignmentAndAccuracyReachTheEngineAndListeners() {
		ArchitectView view = new ArchitectView(activity);
		view.onCreate("key");
		view.onPostCreate();
		List<Integer> accuracies = new ArrayList<Integer>();
		view.registerSensorAccuracyChangeListener(accuracies::add);
		view.onResume();

		feed(Sensor.TYPE_ACCELEROMETER, 0f, 9.81f, 0f);
		assertTrue(EngineShadows.calls.isEmpty());
		feed(Sensor.TYPE_MAGNETIC_FIELD, 0f, 20f, -40f);
		assertEquals("[setOrientationMatrix 16]", EngineShadows.calls.toString());

		accuracy(Sensor.TYPE_MAGNETIC_FIELD, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
		accuracy(Sensor.TYPE_MAGNETIC_FIELD, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
		accuracy(Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
		accuracy(Sensor.TYPE_MAGNETIC_FIELD, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
		assertEquals("[1, 3]", accuracies.toString());

		view.onPause();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	@Test
	public void orientationChangesAreDispatchedOncePerChange() {
		OrientationManager manager = new OrientationManager(activity, SensorManager.SENSOR_DELAY_GAME);
		RotationLayout layout = new RotationLayout(activity);
		List<Integer> orientations = new ArrayList<Integer>();
		layout.addOrientationListener(orientations::add);
		layout.setAutorotate(true, manager);
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		manager.onResume(activity);

		feed(Sensor.TYPE_MAGNETIC_FIELD, 0f, 20f, -40f);
		feed(Sensor.TYPE_ACCELEROMETER, 0f, 9.81f, 0f);
		for (int i = 0; i < 5; i++) {
			feed(Sensor.TYPE_ACCELEROMETER, 9.81f, 0f, 0f);
		}
		assertEquals("[1]", orientations.toString());
		assertEquals(1, layout.size());

		manager.onPause(activity);
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		assertThrows(IllegalArgumentException.class, () -> new OrientationManager(activity, 20000));
	}

	@Test
	public void aScreenTurnedHalfwayTurnsTheAlignmentsXAndY() {
		OrientationManager manager = new OrientationManager(activity, SensorManager.SENSOR_DELAY_GAME);
		List<float[]> alignments = new ArrayList<float[]>();
		manager.addListener(new SensorCallback() {
			@Override
			public void onDeviceAlignmentChanged(float[] alignmentMatrix, float[] orientationAngles, float azimuth) {
				alignments.add(alignmentMatrix.clone());
			}

			@Override
			public void onDeviceOrientationChanged(int newOrientation) {
			}

			@Override
			public void onCompassAccuracyChanged(int newAccuracy) {
			}
		});
		manager.onResume(activity);

		feed(Sensor.TYPE_ACCELEROMETER, 3f, 9f, 2f);
		feed(Sensor.TYPE_MAGNETIC_FIELD, 10f, 20f, -40f);
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_180);
		feed(Sensor.TYPE_MAGNETIC_FIELD, 10f, 20f, -40f);
		float[] upright = alignments.get(0);
		float[] turned = alignments.get(1);
		for (int i = 0; i < 16; i++) {
			assertEquals((i % 4 < 2 ? -1 : 1) * upright[i], turned[i], 1e-5f);
		}
	}
}
