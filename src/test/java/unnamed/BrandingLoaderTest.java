/*
 * Exercises BrandingLoader.attachBranding on Robolectric activities obtained from Host. One test
 * checks the normal result: a bottom-left icon plus a logo holder that hides itself after a delay
 * while the placeholder stays shown. The other passes a context whose class is defined by a loader
 * that reports no resources, and expects the placeholder emptied, including a view it already
 * held, and made visible.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evvivo.architect.Host;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrandingLoaderTest {

	@Test
	public void iconAndFadingLogo() {
		Activity activity = Host.activity();
		FrameLayout placeHolder = new FrameLayout(activity);
		activity.setContentView(placeHolder);
		BrandingLoader.attachBranding(activity, placeHolder, true, true);

		assertEquals(2, placeHolder.getChildCount());
		ImageView icon = (ImageView) placeHolder.getChildAt(0);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
		assertEquals(40, params.width);
		assertEquals(Gravity.BOTTOM | Gravity.LEFT, params.gravity);
		assertNotNull(icon.getDrawable());

		FrameLayout logoHolder = (FrameLayout) placeHolder.getChildAt(1);
		assertNotNull(((ImageView) logoHolder.getChildAt(0)).getDrawable());
		assertEquals(View.VISIBLE, logoHolder.getVisibility());
		// Advances the main looper's clock by five seconds and runs tasks posted with delays in
		// that span, so the logo holder's delayed hiding has happened before the next check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.GONE, logoHolder.getVisibility());
		assertEquals(View.VISIBLE, placeHolder.getVisibility());
	}

	/** A context whose class finds no class-path resources. */
	public static class NoResourcesContext extends ContextWrapper {
		public NoResourcesContext(Context base) {
			super(base);
		}
	}

	@Test
	public void missingResourceEmptiesThePlaceholder() throws Exception {
		ClassLoader parent = getClass().getClassLoader();
		String name = NoResourcesContext.class.getName();
		ClassLoader loader = new ClassLoader(parent) {
			@Override
			protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
				// Only NoResourcesContext is defined by this loader; every other name uses normal
				// parent delegation, so Context and the framework classes stay shared with the
				// parent.
				if (!className.equals(name)) {
					return super.loadClass(className, resolve);
				}
				// The class bytes are read through the parent, and defining them here makes this
				// loader the one the new class reports as its own.
				try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
					byte[] bytes = in.readAllBytes();
					return defineClass(name, bytes, 0, bytes.length);
				} catch (java.io.IOException e) {
					throw new ClassNotFoundException(name, e);
				}
			}

			@Override
			public URL getResource(String resource) {
				return null;
			}
		};
		Activity activity = Host.activity();
		// Reflection is needed because this class is distinct from the statically referenced
		// NoResourcesContext; a cast to that type would fail, while Context comes from the shared
		// parent.
		Context context = (Context) loader.loadClass(name).getConstructor(Context.class).newInstance(activity);
		FrameLayout placeHolder = new FrameLayout(activity);
		// The seeded child and INVISIBLE state let the asserts show that attachBranding removes
		// views it did not add and resets visibility.
		placeHolder.addView(new View(activity));
		placeHolder.setVisibility(View.INVISIBLE);

		BrandingLoader.attachBranding(context, placeHolder, true, true);
		assertEquals(0, placeHolder.getChildCount());
		assertEquals(View.VISIBLE, placeHolder.getVisibility());
	}
}
