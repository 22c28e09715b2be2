/*
 * Tests ImageUtil helpers against a shared 100 by 50 ARGB bitmap under Robolectric: resizing by
 * mode and bounds, scaling, drawable rendering, package drawables and density, loading over HTTP
 * and HTTPS, the static cache, BitmapTransformation equality and output, and HashUtils. Some
 * checks touch process-wide state, namely the cache, the failed-URL set and the default HTTPS
 * socket factory, and the tests reset or restore it.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;

import com.evvivo.architect.Host;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilTest {

	private Activity context;
	private final Bitmap wide = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);

	@Before
	public void setUp() {
		context = Host.activity();
	}

	private static String size(Bitmap bitmap) {
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	private String resize(int minWidth, int minHeight, int maxWidth, int maxHeight, boolean keepAspect, int mode) {
		return size(ImageUtil.resize(wide, null, minWidth, minHeight, maxWidth, maxHeight, keepAspect, mode));
	}

	@Test
	public void resizeModesAndBounds() {
		// Fit with aspect scales by min(72/100, 72/50) = 0.72, giving 72x36; without aspect the
		// bitmap is stretched to the full 50x50 box.
		assertEquals("72x36", resize(0, 0, 72, 72, true, ImageUtil.RESIZE_MODE_FIT));
		assertEquals("50x50", resize(0, 0, 50, 50, false, ImageUtil.RESIZE_MODE_FIT));
		// Fill scales by max(200/100, 200/50) = 4 to cover both minimums, giving 400x200; exact
		// with minimum 200x100 needs factor 2.
		assertEquals("400x200", resize(200, 200, 0, 0, true, ImageUtil.RESIZE_MODE_FILL));
		assertEquals("200x100", resize(200, 100, 0, 0, true, ImageUtil.RESIZE_MODE_EXACT));
		// Exact with aspect halves to 50x25; without aspect each side is clamped alone, so width
		// drops to 72 and height 50 stays.
		assertEquals("50x25", resize(0, 0, 50, 50, true, ImageUtil.RESIZE_MODE_EXACT));
		assertEquals("72x50", resize(0, 0, 72, 72, false, ImageUtil.RESIZE_MODE_EXACT));
		// A size already within bounds, or mode none, returns the same instance; none ignores even
		// a minimum above the maximum.
		assertSame(wide, ImageUtil.resize(wide, null, 10, 10, 200, 200, true, ImageUtil.RESIZE_MODE_EXACT));
		assertSame(wide, ImageUtil.resize(wide, null, 500, 500, 1, 1, true, ImageUtil.RESIZE_MODE_NONE));
		// Asking for RGB_565 yields a bitmap in that config even though 100x50 already fits the
		// bounds.
		assertEquals(Bitmap.Config.RGB_565, ImageUtil.resize(wide, Bitmap.Config.RGB_565, 0, 0, 200, 200, true, ImageUtil.RESIZE_MODE_EXACT).getConfig());

		// Fit mode rejects minimums above maximums, the unknown mode 7 is rejected, and a null
		// bitmap simply gives null.
		assertThrows(IllegalArgumentException.class, () -> resize(200, 200, 100, 100, true, ImageUtil.RESIZE_MODE_FIT));
		assertThrows(IllegalArgumentException.class, () -> resize(0, 0, 10, 10, true, 7));
		assertNull(ImageUtil.resize(null, null, 0, 0, 0, 0, true, ImageUtil.RESIZE_MODE_FIT));
	}

	@Test
	public void scalingAndDrawables() {
		// Factor 2 doubles both sides to 200x100 and returns a mutable bitmap in the requested
		// config.
		Bitmap scaled = ImageUtil.scaleBitmapByFactor(wide, Bitmap.Config.RGB_565, 2);
		assertEquals("200x100", size(scaled));
		assertEquals(Bitmap.Config.RGB_565, scaled.getConfig());
		assertTrue(scaled.isMutable());

		// With no config given, the opaque colour renders to RGB_565 at exactly the requested
		// 10x20.
		Bitmap opaque = ImageUtil.drawableToBitmap(new ColorDrawable(Color.GREEN), null, 10, 20);
		assertEquals("10x20", size(opaque));
		assertEquals(Bitmap.Config.RGB_565, opaque.getConfig());
		assertEquals(Color.GREEN, opaque.getPixel(5, 5));
		// Alpha 0x80 makes the colour translucent, so the chosen config becomes ARGB_8888 instead.
		assertEquals(Bitmap.Config.ARGB_8888, ImageUtil.drawableToBitmap(new ColorDrawable(0x8000FF00), null, 10, 20).getConfig());
		assertEquals("50x25", size(ImageUtil.resizeToBitmap(new BitmapDrawable(context.getResources(), wide), null, 0, 0, 50, 50, true, ImageUtil.RESIZE_MODE_FIT)));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void overlayPackageDrawablesAndDensity() {
		PackageInfo system = new PackageInfo();
		system.packageName = "android";
		system.applicationInfo = new ApplicationInfo();
		system.applicationInfo.packageName = "android";
		shadowOf(context.getPackageManager()).installPackage(system);
		Bitmap canvas = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		Bitmap icon = ImageUtil.loadPackageDrawable(context, "android:drawable/ic_delete");
		assertNotNull(icon);
		// overlay draws into the bitmap passed in and returns that same instance; a non-zero
		// centre pixel shows paint landed on the empty canvas.
		assertSame(canvas, ImageUtil.overlay(canvas, "android:drawable/ic_delete", true, context, null));
		assertNotEquals(0, canvas.getPixel(100, 100));
		// An unknown package, an unknown drawable name and the framework's btn_default all give
		// null.
		assertNull(ImageUtil.loadPackageDrawable(context, "no.such.app:drawable/icon"));
		assertNull(ImageUtil.loadPackageDrawable(context, "android:drawable/no_such_drawable"));
		assertNull(ImageUtil.loadPackageDrawable(context, "android:drawable/btn_default"));

		assertEquals(15, ImageUtil.dpToPx(context, 10));
	}

	@Test
	public void loadUriOverHttpAndHttps() throws Exception {
		HttpServer server = Host.serve(Host.marker(context));
		try {
			assertEquals("32x32", size(ImageUtil.loadUri(context, Host.baseUrl(server) + "/marker.png")));
		} finally {
			server.stop(0);
		}

		// loopback.p12 holds a self-signed certificate for 127.0.0.1, trusted here alone.
		char[] password = "loopback".toCharArray();
		// One key store serves as both the server key and the only trust source, so the client
		// accepts exactly this certificate.
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(getClass().getResourceAsStream("/loopback.p12"), password);
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagers.init(keys);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		secure.setHttpsConfigurator(new HttpsConfigurator(ssl));
		secure.createContext("/", Host.marker(context));
		secure.start();
		// The default HTTPS socket factory is process-wide, so it is swapped only around this
		// request and restored in finally for other tests.
		SSLSocketFactory systemFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
		try {
			String url = "https://127.0.0.1:" + secure.getAddress().getPort() + "/marker.png";
			assertEquals("32x32", size(ImageUtil.loadUri(context, url)));
		} finally {
			HttpsURLConnection.setDefaultSSLSocketFactory(systemFactory);
			secure.stop(0);
		}
	}

	@Test
	public void cacheReset() throws Exception {
		ImageKey key = new ImageKey(BitmapTransformation.createByType(context, BitmapTransformation.TYPE_NONE), new URL("http://127.0.0.1/a.png"));
		ImageUtil.cache.putBitmap(key, wide);
		ImageUtil.failedUrls.add(key.url);
		// A lookup keyed with TYPE_FALLBACK finds the entry stored under TYPE_NONE, since those
		// transformations compare equal.
		assertSame(wide, ImageUtil.cache.getBitmap(new ImageKey(BitmapTransformation.createByType(context, BitmapTransformation.TYPE_FALLBACK), new URL("http://127.0.0.1/a.png"))));
		// The cache and failed-URL set are static and outlive a test, so resetCache must clear
		// both.
		ImageUtil.resetCache();
		assertNull(ImageUtil.cache.getBitmap(key));
		assertTrue(ImageUtil.failedUrls.isEmpty());
	}

	@Test
	public void transformations() {
		assertEquals(BitmapTransformation.createByType(context, BitmapTransformation.TYPE_NONE),
				BitmapTransformation.createByType(context, BitmapTransformation.TYPE_FALLBACK));
		assertEquals(BitmapTransformation.createByType(context, BitmapTransformation.TYPE_RESIZE_MEDIUM),
				BitmapTransformation.createByType(context, BitmapTransformation.TYPE_RESIZE_LARGE));
		assertNotEquals(BitmapTransformation.createByType(context, BitmapTransformation.TYPE_RESIZE_SMALL),
				BitmapTransformation.createByType(context, BitmapTransformation.TYPE_RESIZE_MEDIUM));
		assertNotEquals(new BitmapTransformation.ResizeTransformation(0, 0, 72, 72, Bitmap.Config.ARGB_8888, 3, true),
				new BitmapTransformation.ResizeTransformation(0, 0, 73, 35, Bitmap.Config.ARGB_8888, 3, true));
		assertThrows(IllegalArgumentException.class, () -> BitmapTransformation.createByType(context, 99));

		// Medium turns wide into 72x36, the same size as fitting it into 72 by 72 above.
		Bitmap medium = BitmapTransformation.createByType(context, BitmapTransformation.TYPE_RESIZE_MEDIUM).transform(context, wide);
		assertEquals("72x36", size(medium));

		// A centred overlay equals OverlayTransformation with true and the same id, differs on
		// another id or the plain overlay type; createOverlay rejects the badge type.
		BitmapTransformation overlay = BitmapTransformation.createOverlay(context, BitmapTransformation.TYPE_OVERLAY_CENTER, android.R.drawable.ic_delete);
		assertEquals(overlay, new OverlayTransformation(true, android.R.drawable.ic_delete));
		assertNotEquals(overlay, new OverlayTransformation(true, android.R.drawable.ic_menu_add));
		assertNotEquals(overlay, BitmapTransformation.createOverlay(context, BitmapTransformation.TYPE_OVERLAY, android.R.drawable.ic_delete));
		assertThrows(IllegalArgumentException.class, () -> BitmapTransformation.createOverlay(context, BitmapTransformation.TYPE_BADGE, 1));
		// The overlay output takes the size of the decoded overlay drawable, not the 100x50
		// source.
		Bitmap background = ImageUtil.decodeResource(context.getResources(), android.R.drawable.ic_delete, false);
		assertEquals(size(background), size(overlay.transform(context, wide)));
		assertNull(new OverlayTransformation(true, android.R.drawable.btn_default).transform(context, wide));
	}

	@Test
	public void md5() throws Exception {
		// The standard MD5 digest of abc in lowercase hex, matched by both the string and stream
		// forms.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.md5Hex("abc"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.md5HexOfStream(new ByteArrayInputStream("abc".getBytes())));
		// Fixes what combine returns for the seed and true, so any change to its mixing fails
		// here.
		assertEquals(852, HashUtils.combine(HashUtils.HASH_SEED, true));
	}
}
