package com.evvivo.architect;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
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

	/** Starts an HTTP server on the loopback address with the handler; the caller stops it. */
	public static HttpServer serve(HttpHandler handler) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", handler);
		server.start();
		return server;
	}

	public static String baseUrl(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Serves the example's marker.png at /marker.png, and 404 at any other path. */
	public static HttpHandler marker(Context context) throws IOException {
		byte[] png;
		try (InputStream in = context.getAssets().open("marker.png")) {
			png = in.readAllBytes();
		}
		return exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/marker.png");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
			if (found) {
				exchange.getResponseBody().write(png);
			}
			exchange.close();
		};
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
