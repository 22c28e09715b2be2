package com.evvivo.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evvivo.architect.ArchitectView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Runs ExampleActivity under Robolectric, the Android host here, through its lifecycle and prints
 * what it shows. Robolectric also plays the user and the device: it opens the world's link and
 * reports a compass accuracy.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

	@Test
	public void run() throws Exception {
		SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		shadowOf(sensorManager).addSensor(magnetometer);

		ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());

		Field webViewField = ArchitectView.class.getDeclaredField("webView");
		webViewField.setAccessible(true);
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		ArchitectView architectView = (ArchitectView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		WebView webView = (WebView) webViewField.get(architectView);
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
		System.out.println("Page loaded with base URL " + page.baseUrl + ":\n" + page.data);

		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "architectsdk://markerselected?id=1");
		for (SensorEventListener listener : shadowOf(sensorManager).getListeners()) {
			listener.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
		}

		controller.pause().stop().destroy();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ExampleActivity")) {
			System.out.println("Logged: " + item.msg);
		}
	}
}
