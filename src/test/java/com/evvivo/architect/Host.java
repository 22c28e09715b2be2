package com.evvivo.architect;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSensor;

/**
 * The host app's part in the tests: an Activity with sensors that holds an ArchitectView.
 */
public class Host {

	public static Activity activity() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
		return activity;
	}

	/** A view past onCreate and onPostCreate, as a host app holds it. */
	static ArchitectView createdView() {
		ArchitectView view = new ArchitectView(activity());
		view.onCreate("key");
		view.onPostCreate();
		return view;
	}

	static ArchitectWebView webViewOf(ArchitectView view) throws Exception {
		Field field = ArchitectView.class.getDeclaredField("webView");
		field.setAccessible(true);
		return (ArchitectWebView) field.get(view);
	}

	/** Runs the main looper until the condition holds, for at most five seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}
}
