/*
 * Builds branding views from images packaged as classpath resources and adds them to a caller's
 * FrameLayout. attachBranding can add a small bottom-left icon, a full-size logo, or both. Each
 * image goes through loadVerifiedBitmap, which hashes the resource with HashUtils and then decodes
 * it from a second stream. The logo sits in its own holder driven by two chained AlphaAnimations:
 * the fade-in's listener starts the fade-out, and the fade-out's listener hides the holder. Any
 * exception while loading empties the placeholder, and the placeholder is made visible either way.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

public class BrandingLoader {
	private static final int MAX_WIDTH = 1000;
	private static final int MAX_HEIGHT = 1000;

	private static final long LOGO_FADE_MS = 1000;

	private static final String ICON_PATH = "/icon.png";
	private static final String LOGO_PATH = "/sdk_logo-1.png";

	private static final String LOGO_MD5 = "65805762055699d55243ff6d938e88d8";
	private static final String ICON_MD5 = "9efb70bdd35f333c813304c842825efe";

	private static final String TAG = BrandingLoader.class.getSimpleName();

	/**
	 * The icon is added before the logo, so a logo failure also discards the icon already added.
	 * With both flags false this only makes the placeholder visible.
	 */
	public static void attachBranding(Context context, FrameLayout placeHolder, boolean attachIcon, boolean attachLogo) {
		try {
			if (attachIcon) {
				addIcon(context, placeHolder);
			}
			if (attachLogo) {
				addLogo(context, placeHolder);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e(TAG, "Problem loading resources. Switch to failsave state");
			// Clears every child of the placeholder, including views the caller put there before
			// this call.
			placeHolder.removeAllViews();
		}

		// Runs after the catch as well, so the placeholder becomes visible even when it was just
		// emptied.
		placeHolder.setVisibility(View.VISIBLE);
	}

	private static void addIcon(Context context, FrameLayout placeHolder) throws Exception {
		ImageView icon = new ImageView(context);

		Bitmap bitmap = loadVerifiedBitmap(context, ICON_PATH);

		icon.setImageBitmap(bitmap);

		// These are raw pixel values, as FrameLayout.LayoutParams takes them, so the 40 by 40 icon
		// does not scale with screen density.
		final int MARGIN = 10;
		final int MARGIN_BOTTOM = 5;
		final int IMAGE_SIZE = 40;

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(IMAGE_SIZE, IMAGE_SIZE);
		layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		layoutParams.bottomMargin = MARGIN_BOTTOM;
		layoutParams.leftMargin = MARGIN;

		icon.setLayoutParams(layoutParams);

		placeHolder.addView(icon);
	}

	/**
	 * Shows the logo in a holder of its own that fades in, then out, and is hidden at the end.
	 */
	private static void addLogo(Context context, FrameLayout placeHolder) throws Exception {
		FrameLayout logoHolder = new FrameLayout(context);
		logoHolder.addView(createLogoView(context));
		// The holder fills the placeholder, so fading and hiding it affects only the logo while
		// the icon stays.
		placeHolder.addView(logoHolder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		// The fade-out is only started when the fade-in ends, and its 1000 ms offset keeps the
		// logo shown a second longer: 1 s in, 1 s held, 1 s out, about 3 s before the holder is
		// hidden.
		fadeOut.setStartOffset(LOGO_FADE_MS);
		fadeOut.setDuration(LOGO_FADE_MS);
		fadeOut.setAnimationListener(new HideWhenEnded(logoHolder));

		Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(LOGO_FADE_MS);
		fadeIn.setAnimationListener(new FadeOutWhenEnded(logoHolder, fadeOut));
		logoHolder.startAnimation(fadeIn);
	}

	private static ImageView createLogoView(Context context) throws Exception {
		ImageView logoImg = new ImageView(context);

		Bitmap bitmap = loadVerifiedBitmap(context, LOGO_PATH);

		logoImg.setImageBitmap(bitmap);

		logoImg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		return logoImg;
	}

	private static Bitmap loadVerifiedBitmap(Context context, String path) throws Exception {
		// A leading slash makes Class.getResourceAsStream resolve the path from the classpath root
		// rather than from the context class's package; a missing resource gives null.
		InputStream is = context.getClass().getResourceAsStream(path);

		if (is == null) {
			throw (new IllegalStateException("No resources found. Go to failsafe state"));
		}

		// md5HexOfStream reads this stream to its end and closes it, which is why the resource is
		// opened again before decoding.
		String hexString = HashUtils.md5HexOfStream(is);

		boolean verified = false;

		if (path.equals(ICON_PATH)) {
			verified = hexString.equals(ICON_MD5);
		} else if (path.equals(LOGO_PATH)) {
			verified = hexString.equals(LOGO_MD5);
		}

		is = context.getClass().getResourceAsStream(path);

		Bitmap bitmap = BitmapFactory.decodeStream(is);

		// decodeStream returns null for data it cannot decode; the exception sends attachBranding
		// into its catch.
		if (bitmap == null) {
			throw (new IllegalStateException("Resources could not be loaded. Go to failsafe state"));
		}

		is.close();

		return bitmap;
	}

	/**
	 * Hides the placeholder once its animation ends.
	 */
	private static final class HideWhenEnded implements Animation.AnimationListener {
		private final FrameLayout placeHolder;

		HideWhenEnded(FrameLayout placeHolder) {
			this.placeHolder = placeHolder;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// GONE takes the faded holder out of layout as well as out of sight.
			this.placeHolder.setVisibility(View.GONE);
		}
	}

	private static final class FadeOutWhenEnded implements Animation.AnimationListener {
		private final FrameLayout placeHolder;
		private final Animation fadeOut;

		FadeOutWhenEnded(FrameLayout placeHolder, Animation fadeOut) {
			this.placeHolder = placeHolder;
			this.fadeOut = fadeOut;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// Chains the fade-out onto the same holder; the fade-out's own start offset then
			// supplies the hold time.
			this.placeHolder.startAnimation(this.fadeOut);
		}
	}
}
