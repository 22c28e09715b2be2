/*
 * Drives ArchitectView and its ArchitectWebView with the native engine replaced by EngineShadows,
 * whose static calls list records each engine call as text. Loading a world fetches the page from
 * assets or over HTTP and injects it with loadDataWithBaseURL. JavaScript sent before the page
 * finishes is queued and flushed on onPageFinished. URL callbacks, clicks from the page and engine
 * triggers pass between page and engine, and clicks are scaled by density and turned by any
 * enclosing RotationLayout.
 */
package com.evvivo.architect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebViewClient;

import com.evvivo.tools.views.RotationLayout;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The AR world in the web view, with the engine's side written down by EngineShadows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { EngineShadows.ShadowArchitectWebView.class, EngineShadows.ShadowContextInterface.class,
		EngineShadows.ShadowPVRShell.class })
public class WorldTest {

	private ArchitectView view;
	private ArchitectWebView webView;

	@Before
	public void setUp() throws Exception {
		// The calls list is static, so it is emptied before each test to keep records from earlier
		// tests out of the comparisons.
		EngineShadows.calls.clear();
		view = Host.createdView();
		webView = Host.webViewOf(view);
	}

	@Test
	public void worldFromAssets() throws Exception {
		view.load("index.html");
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
		assertEquals("file:///android_asset/", page.baseUrl);
		assertTrue(page.data.contains("function getObject(id)"));
		// The injected page carries getObject and the architectsdk marker URL, but no architect.js
		// reference.
		assertFalse(page.data.contains("architect://architect.js"));
		assertTrue(page.data.contains("architectsdk://markerselected"));
		// Loading a world first clears the engine with a single destroyAll.
		assertEquals("[destroyAll]", EngineShadows.calls.toString());
	}

	@Test
	public void worldFromTheWeb() throws Exception {
		// The server answers any path with a page that loads architect.js and echoes the path in
		// its body, so the test can tell which page was injected.
		HttpServer server = Host.serve(exchange -> {
			byte[] body = ("<html><head><script src=\"architect://architect.js\"></script></head><body>"
					+ exchange.getRequestURI().getPath() + "</body></html>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/html");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		try {
			String base = Host.baseUrl(server);
			view.load(base + "/world.html");
			// Web worlds load asynchronously, so the test polls until the page has been injected.
			Host.waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
			ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
			assertEquals(base + "/world.html", page.baseUrl);
			assertTrue(page.data.contains("function getObject(id)"));
			assertTrue(page.data.contains("/world.html"));
			assertEquals("[destroyAll]", EngineShadows.calls.toString());

			// Returning true keeps the web view from navigating by itself; the view fetches
			// next.html and injects it the same way.
			assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, base + "/next.html"));
			Host.waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("/next.html"));
		} finally {
			server.stop(0);
		}

		int closedPort;
		// Binding port 0 and then closing the socket gives a port with nothing listening, so the
		// load fails and a toast is shown.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		view.load("http://127.0.0.1:" + closedPort + "/world.html");
		Host.waitFor(() -> "invalid URL provided".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void javascriptCallsWaitForThePage() {
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// Starting a page marks it unfinished, so the next two scripts are held back instead of
		// loaded.
		client.onPageStarted(webView, "file:///android_asset/", null);
		view.callJavascript("first()");
		view.callJavascript("second()");
		assertNull(shadowOf(webView).getLastLoadedUrl());

		client.onPageFinished(webView, "file:///android_asset/");
		// Finishing the page flushes the queue in call order, so second() is the last URL loaded
		// and both scripts show in the log.
		assertEquals("javascript:second()", shadowOf(webView).getLastLoadedUrl());
		assertEquals("[JS to load: first(), JS to load: second()]", loggedScripts().toString());

		view.callJavascript("third()");
		// Once the page has finished, scripts load at once.
		assertEquals("javascript:third()", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void navigationBeforeThePageIsReadyDropsTheCache() {
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageStarted(webView, "file:///android_asset/", null);
		view.callJavascript("dropped()");
		// Navigating while the page is still loading discards the queued script, and the later
		// onPageFinished neither flushes it nor marks loading finished.
		client.shouldOverrideUrlLoading(webView, "file:///android_asset/other.html");
		client.onPageFinished(webView, "file:///android_asset/");
		assertTrue(loggedScripts().isEmpty());
		assertFalse(webView.isLoadingFinished());
	}

	// Collects, in log order, the messages under ArchitectWebView.TAG that record queued scripts.
	private static List<String> loggedScripts() {
		List<String> scripts = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ArchitectWebView.TAG)) {
			if (item.msg.startsWith("JS to load")) {
				scripts.add(item.msg);
			}
		}
		return scripts;
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void aViewInARotationLayoutTurnsClicksAndHidesTheMenuOnTouch() {
		RotationLayout layout = inRotationLayout();
		layout.setMenuView(new View(webView.getContext()), webView.getContext());
		layout.setRotation(Surface.ROTATION_90);
		((ArchitectPlatformInterface) shadowOf(webView).getJavascriptInterface("__platform")).click(10, 20);
		// Trace: at hdpi density 1.5 the page point (10, 20) becomes (15, 30) pixels, and a 90
		// degree turn maps it to (width - 30, 15), followed by KeyPressed 3.
		assertEquals("[SetTouch " + (webView.getResources().getDisplayMetrics().widthPixels - 30)
				+ ".0 15.0 true, KeyPressed 3]", EngineShadows.calls.toString());

		long now = SystemClock.uptimeMillis();
		// A finished touch on the web view reaches the enclosing layout and hides its menu.
		webView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5f, 5f, 0));
		assertFalse(layout.isMenuShown());
	}

	/** Puts the view in a RotationLayout on its activity's screen, as a host app does. */
	private RotationLayout inRotationLayout() {
		RotationLayout layout = new RotationLayout(view.getContext());
		layout.addView(view);
		((android.app.Activity) view.getContext()).setContentView(layout);
		return layout;
	}

	@Test
	public void urlCallbacks() {
		List<String> received = new ArrayList<String>();
		ArchitectUrlListener listener = received::add;
		view.registerUrlListener(listener);
		// Of these three registrations, the list below records the URL once and never records
		// "second listener".
		view.registerUrlListener(listener);
		view.registerUrlListener(url -> received.add("second listener"));

		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageStarted(webView, "file:///android_asset/", null);
		client.onPageFinished(webView, "file:///android_asset/");
		// An architectsdk URL is taken over and handed to the listeners instead of being loaded.
		assertTrue(client.shouldOverrideUrlLoading(webView, "architectsdk://select?id=1"));
		assertEquals("[architectsdk://select?id=1]", received.toString());
		view.callJavascript("afterTheCallback()");
		// Scripts still load immediately after a callback.
		assertEquals("javascript:afterTheCallback()", shadowOf(webView).getLastLoadedUrl());
		// Other URLs return false and are left to the web view to load.
		assertFalse(client.shouldOverrideUrlLoading(webView, "file:///android_asset/page.html"));
	}

	@Test
	public void userLocation() {
		// The four-argument form passes altitude 350 and accuracy 10, and the three-argument form
		// passes no altitude; each record has FAKE just before the accuracy.
		view.setLocation(47.5f, 15.25f, 350f, 10f);
		view.setLocation(47.5f, 15.25f, 20f);
		assertEquals("[setLocation 47.5 15.25 350.0 FAKE 10.0, setLocation 47.5 15.25 FAKE 20.0]",
				EngineShadows.calls.toString());
	}

	@Test
	public void engineTriggers() {
		// Each engine trigger becomes a javascript URL that calls into getObject with the object's
		// id.
		webView.onEnterFieldOfVision(1);
		assertEquals("javascript:getObject(1).triggers.onEnterFieldOfVision()", shadowOf(webView).getLastLoadedUrl());
		webView.onExitFieldOfVision(2);
		assertEquals("javascript:getObject(2).triggers.onExitFieldOfVision()", shadowOf(webView).getLastLoadedUrl());
		webView.onFinishedLoadingImage(3);
		assertEquals("javascript:getObject(3).onLoaded()", shadowOf(webView).getLastLoadedUrl());
		assertFalse(webView.onDrawableClick(4));
		assertEquals("javascript:getObject(4).triggers.onClick()", shadowOf(webView).getLastLoadedUrl());
		webView.onClick(5);
		assertEquals("javascript:getObject(5).onClick()", shadowOf(webView).getLastLoadedUrl());
		webView.onLocationChanged(6, 47.5, 15.25, 350.0);
		assertEquals("javascript:getObject(6).onLocationChanged(47.5,15.25,350.0)", shadowOf(webView).getLastLoadedUrl());
		// A null altitude drops the third argument from the call.
		webView.onLocationChanged(7, 47.5, 15.25, null);
		assertEquals("javascript:getObject(7).onLocationChanged(47.5,15.25)", shadowOf(webView).getLastLoadedUrl());

		// After onLowMemory, the trigger for object 8 loads nothing, so the last URL is still the
		// one for object 7.
		view.onLowMemory();
		webView.onLocationChanged(8, 47.5, 15.25, null);
		assertEquals("javascript:getObject(7).onLocationChanged(47.5,15.25)", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void jsAlertGoesToTheListenerWithoutDialog() {
		boolean[] confirmed = { false };
		JsResult result = new JsResult(r -> confirmed[0] = true);
		// onJsAlert returns true, so no dialog is shown; the result is confirmed at once and the
		// message is logged under ArchitectWebView.TAG.
		assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, "file:///android_asset/", "hello", result));
		assertTrue(confirmed[0]);
		assertEquals("hello", ShadowLog.getLogsForTag(ArchitectWebView.TAG).get(ShadowLog.getLogsForTag(ArchitectWebView.TAG).size() - 1).msg);
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void clicksReachTheEngineTurnedByTheRotation() {
		ArchitectPlatformInterface platform = (ArchitectPlatformInterface) shadowOf(webView).getJavascriptInterface("__platform");
		DisplayMetrics metrics = webView.getResources().getDisplayMetrics();
		int w = metrics.widthPixels;
		int h = metrics.heightPixels;
		assertEquals(1.5f, metrics.density, 0f);

		// Outside a RotationLayout only the density applies: (10, 20) times 1.5 gives (15, 30).
		platform.click(10, 20);
		RotationLayout rotation = inRotationLayout();
		// Turned by 180 degrees, the point is mirrored on both axes to (w - 15, h - 30); at 270
		// degrees (x, y) maps to (y, h - x), giving (30, h - 15).
		rotation.setRotation(Surface.ROTATION_180);
		platform.click(10, 20);
		rotation.setRotation(Surface.ROTATION_270);
		platform.click(10, 20);

		assertEquals("[SetTouch 15.0 30.0 true, KeyPressed 3, "
				+ "SetTouch " + (w - 15) + ".0 " + (h - 30) + ".0 true, KeyPressed 3, "
				+ "SetTouch 30.0 " + (h - 15) + ".0 true, KeyPressed 3]", EngineShadows.calls.toString());
	}
}
