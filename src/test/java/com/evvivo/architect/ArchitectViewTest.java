package com.evvivo.architect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.hardware.SensorManager;
import android.os.Build;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * ArchitectView against the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchitectViewTest {

	@Test
	public void lifecycleBehindTheRefusedLicence() {
		Activity activity = Host.activity();
		ArchitectView view = new ArchitectView(activity);
		assertTrue(ArchitectView.nativeLibLoaded);
		assertEquals(2, view.getChildCount());

		view.onCreate("key");
		assertEquals("License not valid", ShadowToast.getTextOfLatestToast());
		assertEquals(0, view.getChildCount());

		view.onPostCreate();
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		view.onResume();
		assertFalse(shadowOf(sensors).getListeners().isEmpty());
		view.onPause();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		view.onLowMemory();
		view.onDestroy();
	}

	@Test
	public void lifecycleOrderIsChecked() {
		ArchitectView view = new ArchitectView(Host.activity());
		assertThrows(IllegalStateException.class, view::onPostCreate);
		view.onCreate("key");
		view.onPostCreate();
		assertThrows(IllegalStateException.class, view::onPostCreate);
		assertThrows(IllegalStateException.class, view::onPause);
		view.onResume();
		view.onPause();
		assertThrows(IllegalStateException.class, view::onPause);
	}

	@Test
	public void nullKeyIsFailSafe() {
		ArchitectView view = new ArchitectView(Host.activity());
		view.onCreate(null);
		assertEquals(0, view.getChildCount());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertThrows(IllegalStateException.class, view::onPostCreate);
	}

	@Test
	public void bridgesReachTheEngine() throws Exception {
		ArchitectWebView webView = Host.webViewOf(Host.createdView());
		String[] names = { "__platform", "geoObjectInterface", "geoLocationInterface", "circleInterface",
				"drawableInterface", "drawable2DInterface", "imageResourceInterface", "imageDrawableInterface",
				"contextInterface", "debugInterface", "propertyAnimationInterface", "actionRangeInterface",
				"actionAreaInterface", "labelInterface", "soundInterface" };
		int nativeMethods = 0;
		for (String name : names) {
			Object bridge = shadowOf(webView).getJavascriptInterface(name);
			assertNotNull(name, bridge);
			for (Method method : bridge.getClass().getDeclaredMethods()) {
				if (Modifier.isNative(method.getModifiers())) {
					Object[] args = new Object[method.getParameterCount()];
					for (int i = 0; i < args.length; i++) {
						args[i] = ReflectionHelpers.defaultValueForType(method.getParameterTypes()[i].getName());
					}
					method.invoke(bridge, args);
					nativeMethods++;
				}
			}
		}
		assertTrue(nativeMethods > 90);

		GeoLocationInterface geo = (GeoLocationInterface) shadowOf(webView).getJavascriptInterface("geoLocationInterface");
		long first = geo.createGeoLocation(47f, 15f, 300f);
		assertTrue(geo.createGeoLocation(47f, 15f) > first);
		assertEquals(0f, geo.getLatitude(first), 0f);
	}

	@Test
	public void deviceSupport() {
		Context context = Host.activity();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = new ConfigurationInfo();
		info.reqGlEsVersion = 0x20000;
		shadowOf(am).setDeviceConfigurationInfo(info);
		assertTrue(ArchitectView.isDeviceSupported(context));

		info.reqGlEsVersion = 0x10001;
		assertFalse(ArchitectView.isDeviceSupported(context));

		info.reqGlEsVersion = 0x20000;
		int sdk = Build.VERSION.SDK_INT;
		try {
			ShadowBuild.setManufacturer("Sony Ericsson");
			ShadowBuild.setModel("X10i");
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 10);
			assertFalse(ArchitectView.isDeviceSupported(context));
			ShadowBuild.setModel("LT15i");
			assertTrue(ArchitectView.isDeviceSupported(context));
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 7);
			assertFalse(ArchitectView.isDeviceSupported(context));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}
}
