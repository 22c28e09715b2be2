/*
 * Renders the engine's circle and text textures through a created ArchitectWebView and checks the
 * 256 by 256 pixel arrays it returns; native graphics mode makes Robolectric draw real pixels, so
 * colors and measured text sizes can be asserted.
 */
package com.evvivo.architect;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Circle and text textures that the engine asks the web view for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextureTest {

	private static final int BLACK = 0x000000FF;
	private static final int WHITE = 0xFFFFFFFF;

	private ArchitectWebView webView;

	@Before
	public void setUp() throws Exception {
		webView = Host.webViewOf(Host.createdView());
	}

	@Test
	public void circle() {
		// Style colors go in as RGBA and come out as ARGB pixels: 0xFF0000FF fills the centre as
		// 0xFFFF0000, 0x0000FFFF shows near the right edge as 0xFF0000FF, and the corner stays
		// transparent.
		int[] pixels = webView.createCircleBitmapAsByteArray(new StyleOptionsCircle(0xFF0000FF, 0x0000FFFF, 16));
		assertEquals(256 * 256, pixels.length);
		assertEquals(0xFFFF0000, pixels[128 * 256 + 128]);
		assertEquals(0xFF0000FF, pixels[128 * 256 + 252]);
		assertEquals(0, pixels[0]);
		assertFalse(webView.getEndian());
		assertNull(webView.createCircleBitmapAsByteArray(null));
	}

	@Test
	public void textLabels() {
		// The reported width and height are the text's extent inside the fixed 256 square, which
		// is filled with the background color.
		BitmapDataWithSize plain = webView.createTextBitmapAsByteArray("Hello", new StyleOptionsFont(BLACK, WHITE, 0));
		assertEquals(256 * 256, plain.getPixels().length);
		assertEquals(0xFFFFFFFF, plain.getPixels()[0]);
		assertTrue(Arrays.stream(plain.getPixels()).anyMatch(p -> p == 0xFF000000));
		assertTrue(plain.getWidth() > 100 && plain.getWidth() <= 256);
		assertTrue(plain.getHeight() > 60);

		BitmapDataWithSize bold = webView.createTextBitmapAsByteArray("Hello", new StyleOptionsFont(BLACK, WHITE, 1));
		BitmapDataWithSize italic = webView.createTextBitmapAsByteArray("Hello", new StyleOptionsFont(BLACK, WHITE, 2));
		assertTrue(bold.getWidth() > plain.getWidth());
		assertNotEquals(plain.getWidth(), italic.getWidth());

		// A label too wide for 256 pixels is drawn smaller to fit, so it comes out lower than the
		// short one.
		BitmapDataWithSize longText = webView.createTextBitmapAsByteArray("Hello, this is a rather long label",
				new StyleOptionsFont(BLACK, WHITE, 0));
		assertTrue(longText.getWidth() <= 256 && longText.getWidth() > 200);
		assertTrue(longText.getHeight() < plain.getHeight());

		assertNull(webView.createTextBitmapAsByteArray("Hello", null));
	}
}
