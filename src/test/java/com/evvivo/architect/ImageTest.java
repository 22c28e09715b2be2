package com.evvivo.architect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.ImageUtil;
import unnamed.ImageViewTarget;

/**
 * Images loaded for the engine and into views, with the engine's side written down by
 * EngineShadows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { EngineShadows.ShadowImageResourceInterface.class })
public class ImageTest {

	private static final String MARKER = "file:///android_asset/marker.png";
	private static final String MARKER_LOADED = "finishedLoadingImage %d 32x32 4096";

	private ArchitectWebView webView;

	@Before
	public void setUp() throws Exception {
		EngineShadows.calls.clear();
		ImageUtil.resetCache();
		webView = Host.webViewOf(Host.createdView());
	}

	@Test
	public void imageFromTheAssets() throws Exception {
		webView.loadImage(1, MARKER);
		Host.waitFor(() -> !EngineShadows.calls.isEmpty());
		assertEquals("[" + String.format(MARKER_LOADED, 1) + "]", EngineShadows.calls.toString());
		ImageResourceInterface images = (ImageResourceInterface) shadowOf(webView).getJavascriptInterface("imageResourceInterface");
		assertEquals(Bitmap.Config.ARGB_8888, images.bitmaps.get(0).getConfig());
		assertEquals(0xFF28AA3C, images.bitmaps.get(0).getPixel(5, 5));

		webView.loadImage(2, MARKER);
		assertEquals(String.format(MARKER_LOADED, 2), EngineShadows.calls.get(1));

		webView.onLowMemory();
		webView.loadImage(3, MARKER);
		assertEquals(2, EngineShadows.calls.size());
	}

	@Test
	public void imagesOverHttpAndFailures() throws Exception {
		AtomicInteger requests = new AtomicInteger();
		HttpHandler marker = Host.marker(webView.getContext());
		HttpServer server = Host.serve(exchange -> {
			requests.incrementAndGet();
			marker.handle(exchange);
		});
		try {
			String base = Host.baseUrl(server);
			webView.loadImage(1, base + "/marker.png");
			webView.loadImage(2, base + "/marker.png");
			Host.waitFor(() -> EngineShadows.calls.size() == 2);
			assertTrue(EngineShadows.calls.contains(String.format(MARKER_LOADED, 1)));
			assertTrue(EngineShadows.calls.contains(String.format(MARKER_LOADED, 2)));
			assertEquals(1, requests.get());

			EngineShadows.calls.clear();
			webView.loadImage(3, base + "/missing.png");
			Host.waitFor(() -> !EngineShadows.calls.isEmpty());
			assertEquals("[errorLoadingImage 3 Error, image could not be loaded]", EngineShadows.calls.toString());
			webView.loadImage(4, base + "/missing.png");
			assertEquals("errorLoadingImage 4 Error, image could not be loaded", EngineShadows.calls.get(1));
			assertEquals(2, requests.get());
		} finally {
			server.stop(0);
		}

		EngineShadows.calls.clear();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		webView.loadImage(5, "no url");
		webView.loadImage(6, "no url");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[errorLoadingImage 5 Malformed URL, errorLoadingImage 6 Malformed URL]", EngineShadows.calls.toString());
	}

	@Test
	public void imageIntoView() throws Exception {
		ImageView imageView = new ImageView(webView.getContext());
		ImageViewTarget.load(imageView, webView.getContext(), new URL(MARKER));
		Host.waitFor(() -> imageView.getDrawable() != null);
		assertEquals(32, ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth());
	}
}
