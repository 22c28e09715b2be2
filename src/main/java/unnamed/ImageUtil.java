package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static helpers for loading, scaling and converting images, plus a shared cache and a list of
 * URLs that failed to load.
 */
public class ImageUtil 
{
	private static final String LOG_TAG = ImageUtil.class.getSimpleName();

	public static ImageCache cache = new ImageCache();
	public static final List<URL> failedUrls = Collections.synchronizedList(new ArrayList<URL>());
	
	public static final int RESIZE_MODE_NONE = -1;	//Do nothing, just return the input
	public static final int RESIZE_MODE_FIT = 1;		//Scale the Bitmap so it fits into the two given dimensions
	public static final int RESIZE_MODE_FILL = 2;		//Scale the Bitmap so it fills one of the two given dimensions
	public static final int RESIZE_MODE_EXACT = 3;	//Keep the Bitmap if it is within the given bounds, otherwise scale it into them

	public static final String ASSET_PREFIX = "/android_asset/";


	public static void resetCache() 
	{
		// The list of failed URLs is emptied under its own lock, so every thread locks the same
		// object.
		synchronized(failedUrls) 
		{
			failedUrls.clear();
			if(cache != null) 
			{
				cache.clear();
			}
			cache = new ImageCache();
		}
	}

	public static void clearFailedUrls() 
	{
		synchronized(failedUrls) 
		{
			failedUrls.clear();
		}
	}

	@SuppressWarnings("deprecation")
	/**
	 * Wrapper to avoid Lint Warnings
	 * @param inScaled Set this to
	 * <ul><li>false when the drawable is scalable like a 9-patch</li>
	 * <li>true for normal images</li></ul>
	 */
	public static Bitmap decodeResource(Resources res, int resId, boolean inScaled) 
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = inScaled;

		return BitmapFactory.decodeResource(res, resId, options);
	}

	@SuppressLint("NewApi")
	public static Bitmap loadUrl(Context context, URL url)
	{
		URLConnection conn = null;
		try
		{
			// Both tests are required: the URL must contain the asset prefix and also be a
			// host-less file URL; otherwise it is opened as HTTP.
			if (url.toString().contains(ASSET_PREFIX) && ImageUtil.isLocalAsset(url)) {
				return loadAsset(context, url.toString());
			} else {
				// The cast throws ClassCastException for non-HTTP schemes; the catch below turns
				// that into a null result.
				conn = (HttpURLConnection) url.openConnection();

				conn.setConnectTimeout(2000);
				conn.setUseCaches(false);

				// The wrapper makes skip() advance the full count, because decodeStream can
				// misread a network stream whose skip moves fewer bytes than asked.
				SkipFixInputStream s = new SkipFixInputStream(conn.getInputStream());
				return BitmapFactory.decodeStream(s);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Log.d(LOG_TAG, "problem loading URL: "+url);
			return null;
		}
		finally
		{
			if(conn != null)
			{
				if (conn instanceof HttpURLConnection)
				{
					((HttpURLConnection)conn).disconnect();	
				}
			}
		}
	}
	private static Bitmap loadAsset(Context ctx, String url) throws IOException {
		if (url.contains(ASSET_PREFIX)) {
			// assume that something is before asset_prefix (like file://)
			url = url.substring(url.indexOf(ASSET_PREFIX)+ASSET_PREFIX.length());
		}
		InputStream in = ctx.getAssets().open(url);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
	public static boolean isLocalAsset(URL url) {
		return "file".equalsIgnoreCase(url.getProtocol()) && !hasHost(url);
	}

	public static boolean hasHost(URL url) {
		String host = url.getHost();
		return host != null && !"".equals(host);
	}

	@SuppressLint("NewApi")
	public static Bitmap loadUri(Context ctx, String uri)  
	{
		Uri u = Uri.parse(uri);
		Bitmap result = null;
		try
		{
			// Only exactly "http" and "https" go over the network; missing and other schemes are
			// handed to the content resolver.
			if(u == null || u.getScheme() == null || !(u.getScheme().equals("http") || u.getScheme().equals("https")))
			{
				result = MediaStore.Images.Media.getBitmap(ctx.getContentResolver(), u);
			}
			else
			{
				InputStream stream = null;
				HttpURLConnection conn = null;

				try
				{
					URL url = new URL(uri);
					conn = (HttpURLConnection) url.openConnection();

					conn.setDoInput(true);

					conn.connect();
					stream = conn.getInputStream();


					result = BitmapFactory.decodeStream(stream);
				}
				finally
				{
					try 
					{
						if(stream != null)
						{
							stream.close();
						}
					} 
					catch (Exception e) 
					{}
					
					try 
					{
						if(conn != null)
						{
							conn.disconnect();
						}
					} 
					catch (Exception e) 
					{}
				}
			}
		}
		catch(IOException ex)
		{
			Log.d(LOG_TAG, "problem loading URI: "+uri, ex);
		}
		return result;
	}


	/**
	 * Draws the named package drawable centered onto bmp in place and returns the same bitmap. If
	 * the drawable cannot be loaded, bmp comes back unchanged. bmp must be mutable.
	 */
	public static Bitmap overlay(Bitmap bmp, String packageName, boolean asIs, Context ctx, Object tag)
	{
		Bitmap overlay = loadPackageDrawable(ctx, packageName);

		if(overlay == null)
		{
			return bmp;
		}

		// A negative offset, when the overlay is larger, places it partly outside the canvas.
		int xPix = (bmp.getWidth() - overlay.getWidth()) / 2; 
		int yPix = (bmp.getHeight() - overlay.getHeight()) / 2; 

		Canvas canvas = new Canvas(bmp);
		canvas.setDensity(Bitmap.DENSITY_NONE);
		canvas.drawBitmap(overlay, xPix, yPix, new Paint());

		return bmp;
	}

	/**
	 * resourceName is of the form "package:type/name"; the text before the first ':' selects the
	 * package whose resources are searched. Returns null when the package is not installed.
	 */
	public static Bitmap loadPackageDrawable(Context ctx, String resourceName) 
	{
		Bitmap result = null;
		
		// the package is the part before the first ':'
		String[] split = resourceName.split(":");
		String packagename = split[0];

		try{
			Resources res = ctx.getPackageManager().getResourcesForApplication(packagename);
			final int mipmapId = res.getIdentifier(resourceName, null, null);
			// An unknown name gives no drawable, and only a BitmapDrawable has a bitmap; both
			// leave the result null.
			Drawable drawable = ctx.getPackageManager().getDrawable(packagename, mipmapId, null);
			if (drawable instanceof BitmapDrawable) {
				result = ((BitmapDrawable)drawable).getBitmap();
			}
			
		}catch(PackageManager.NameNotFoundException ex)
		{
			Log.d(LOG_TAG, "Package not found: "+packagename);
		}
		
		return result;

	}

	/**
	 * Scales to the exact width and height and returns a mutable copy in the given config, or in
	 * the source config when config is null. Returns null when no config can be determined.
	 */
	public static Bitmap scaleBitmap(Bitmap b, Bitmap.Config config, int width, int height)
	{
		if(b == null) return null;

		Bitmap.Config targetConfig = config != null ? config : b.getConfig();
		if (targetConfig == null) return null;	//Don't use scaleDrawable here, Bitmaps can't scale nine-patches anyway

		Bitmap scaled = Bitmap.createScaledBitmap(b, width, height, true);

		if (scaled != null)
		{
			scaled = scaled.copy(targetConfig, true);
		} 

		return scaled;
	}

	public static Bitmap scaleBitmapByFactor(Bitmap b, Bitmap.Config config, int factor) 
	{
		if(b == null) return null;
		// Multiplies the dimensions by an integer factor; with factor 2, a 10x20 bitmap becomes
		// 20x40.
		return scaleBitmap(b, config, b.getWidth() * factor, b.getHeight() * factor);
	}

	/**
	 * Resize a Drawable.
	 * 
	 * TODO: Make this keep the NinePatch state
	 */
	public static Drawable sizeDrawable(Drawable d, int width, int height)
	{
		if(d instanceof PaintDrawable) 
		{
			((PaintDrawable)d).setIntrinsicWidth(width);
			((PaintDrawable)d).setIntrinsicHeight(height);
		}
		int opacity = d.getOpacity();
		// Opaque drawables use RGB_565 to halve memory; any transparency requires ARGB_8888.
		Bitmap b = Bitmap.createBitmap(width, height, opacity != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

		Canvas canvas = new Canvas(b);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, 0));

		//Save drawable bounds
		Rect oldBounds = new Rect();
		oldBounds.set(d.getBounds());

		// The drawable is drawn at the target size and its previous bounds are restored afterward,
		// so other users of it are unaffected.
		d.setBounds(0, 0, width, height);
		d.draw(canvas);

		//Restore drawable bounds
		d.setBounds(oldBounds);

		return new BitmapDrawable(b);
	}
	
	/**
	 * Convert a Drawable to a Bitmap,
	 * It Uses PaintDrawable to override the Drawables size if possible
	 * 
	 * @param d The Drawable to convert
	 * @param config The Bitmap config to use, when null: ARGB_8888 for any transparency and RGB_565 for no transparency 
	 * @param width The width of the new bitmap
	 * @param height The heigth of the new bitmap
	 * @return The result
	 */
	public static Bitmap drawableToBitmap(Drawable d, Bitmap.Config config, int width, int height)
	{
		if(d instanceof PaintDrawable) 
		{
			((PaintDrawable)d).setIntrinsicWidth(width);
			((PaintDrawable)d).setIntrinsicHeight(height);
		}

		if (config == null) 
		{
			config = d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(bitmap);
		
		canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, 0));

		//Save drawable bounds
		Rect oldBounds = new Rect();
		oldBounds.set(d.getBounds());

		d.setBounds(0, 0, width, height);
		d.draw(canvas);

		//Restore drawable bounds
		d.setBounds(oldBounds);

		return bitmap;
	}

	public static Bitmap resize(Bitmap input, Bitmap.Config config, int minWidth, int minHeight, int maxWidth, int maxHeight, boolean keepAspect, 
			int mode) 
	{
		if (input == null) return null;
		
		synchronized(input) 
		{

			int[] dims = computeSize(input, minWidth, minHeight, maxWidth, maxHeight, keepAspect, mode);

			// The input itself is returned only when the size is unchanged and no config is
			// requested; in every other case a new bitmap is made.
			if(dims[0] == input.getWidth() && dims[1] == input.getHeight() && config == null) 
			{
				return input;
			}
			return scaleBitmap(input, config, dims[0], dims[1]);
		}
	}

	public static Drawable resizeDrawable(Drawable d, int minWidth, int minHeight, int maxWidth, int maxHeight, boolean keepAspect, 
			int mode) 
	{
		int[] dims = computeSize(d, minWidth, minHeight, maxWidth, maxHeight, keepAspect, mode);
		return sizeDrawable(d, dims[0], dims[1]);
	}

	public static Bitmap resizeToBitmap(Drawable d, Bitmap.Config config, int minWidth, int minHeight, int maxWidth, int maxHeight, boolean keepAspect, 
			int mode) 
	{
		int[] dims = computeSize(d, minWidth, minHeight, maxWidth, maxHeight, keepAspect, mode);
		return drawableToBitmap(d, config, dims[0], dims[1]);
	}

	/**
	 * Returns {width, height} for the given limits. A min below 0 becomes 0, and a max of 0 or
	 * less means unbounded. Throws when min and max cannot both be met.
	 */
	private static int[] computeSize(Object bitmapOrDrawable, int minWidth, int minHeight, 
			int maxWidth, int maxHeight, boolean keepAspect, int mode)
	{
		int originalWidth = 1, originalHeight = 1, targetWidth = 1, targetHeight = 1;
		float proportionX = 1.0f, proportionY = 1.0f, proportional = 1.0f;
		float proportionXMax = 1.0f, proportionYMax = 1.0f, proportionalMax = 1.0f;
		float proportionXMin = 1.0f, proportionYMin = 1.0f, proportionalMin = 1.0f;

		if(bitmapOrDrawable instanceof Bitmap) 
		{
			originalWidth = ((Bitmap)bitmapOrDrawable).getWidth();
			originalHeight = ((Bitmap)bitmapOrDrawable).getHeight();
		}
		else if(bitmapOrDrawable instanceof Drawable)
		{
			originalWidth = ((Drawable)bitmapOrDrawable).getIntrinsicWidth();
			originalHeight = ((Drawable)bitmapOrDrawable).getIntrinsicHeight();
		}
		else
		{
			throw new IllegalArgumentException("The parameter 'bitmapOrDrawable' for the Funktion ImageUtil.resize has to be a Bitmap or a Drawable");
		}

		if(mode == RESIZE_MODE_NONE) 
		{
			return new int[]{originalWidth, originalHeight};
		}

		minWidth = minWidth < 0 ? 0 : minWidth;
		minHeight = minHeight < 0 ? 0 : minHeight;
		maxWidth = maxWidth <= 0 ? Integer.MAX_VALUE : maxWidth;
		maxHeight = maxHeight <= 0 ? Integer.MAX_VALUE : maxHeight;

		targetWidth = originalWidth;
		targetHeight = originalHeight;

		IllegalArgumentException exception = new IllegalArgumentException(
				"The Given Bitmap(" + originalWidth + ", " + originalHeight + ") cant be resized to be conform with min(" + 
						minWidth + ", " + minHeight + ") and max(" + maxWidth + "," + maxHeight + ") and keepAspactRatio: " 
						+ keepAspect);

		proportionXMin = (float)minWidth / (float)originalWidth;
		proportionYMin = (float)minHeight / (float)originalHeight;
		// The larger min ratio is needed to reach both minimums, and the smaller max ratio to stay
		// within both maximums. Example: a 100x50 image with max 72x72 gives ratios 0.72 and 1.44,
		// so max is 0.72.
		proportionalMin = Math.max(proportionXMin, proportionYMin);

		proportionXMax = (float)maxWidth / (float)originalWidth;
		proportionYMax = (float)maxHeight / (float)originalHeight;
		proportionalMax = Math.min(proportionXMax, proportionYMax);
		// EXACT leaves the size unchanged when it already lies within both limits.
		if(mode == RESIZE_MODE_EXACT && 
				proportionalMin <= 1.0f && proportionalMax >= 1.0f) 
		{
			return new int[]{originalWidth, originalHeight}; 
		}

		if((proportionalMin > proportionalMax && keepAspect) ||	
				(proportionXMin > proportionXMax) || 
				(proportionYMin > proportionYMax)) 
		{
			throw exception;
		}

		switch(mode) 
		{
		case RESIZE_MODE_FIT:
			if(keepAspect) 
			{
				proportionX = proportionalMax;
				proportionY = proportionalMax;
			} 
			else 
			{
				proportionX = proportionXMax;
				proportionY = proportionYMax;
			}
			break;
		case RESIZE_MODE_FILL:
			if(keepAspect) 
			{
				proportionX = proportionalMin;
				proportionY = proportionalMin;
			} 
			else 
			{
				proportionX = proportionXMin;
				proportionY = proportionYMin;
			}
			break;
		case RESIZE_MODE_EXACT:
			if(keepAspect) 
			{
				// Scales up to the minimum when the image is too small, and otherwise down to the
				// maximum.
				proportional = (proportionalMin > 1.0f) ? proportionalMin : proportionalMax;
				proportionX = proportional;
				proportionY = proportional;
			} 
			else 
			{
				// Each side is scaled up to its minimum, down to its maximum, or kept when it fits.
				proportionX = (proportionXMin > 1.0f) ? proportionXMin : Math.min(proportionXMax, 1.0f) ;
				proportionY = (proportionYMin > 1.0f) ? proportionYMin : Math.min(proportionYMax, 1.0f) ;
			}
			break;
		default:
			throw new IllegalArgumentException("The parameter 'mode' (" + mode + ") for the Funktion ImageUtil.resize has to be one of the ImageUtil.RESIZE_MODE... statics");
		}
		// Truncation may land one pixel below a bound: 100 * 0.72 gives 72 or 71, depending on
		// float rounding.
		targetWidth = (int)(originalWidth * proportionX);
		targetHeight = (int)(originalHeight *proportionY);

		return new int[]{targetWidth, targetHeight};
	}

	/**
	 * Convert Density Independant Pixels into Pixels for the given Context
	 */
	public static int dpToPx(Context ctx, int dps)
	{
		final float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) (dps * scale);
	}
	
	public static void clearCache() 
	{
		cache.purgeCleared();
	}

	/**
	 * Wraps a stream so skip() keeps advancing until byteCount bytes are consumed or EOF is
	 * reached.
	 */
	static class SkipFixInputStream extends FilterInputStream 
	{
		public SkipFixInputStream(InputStream wrappedStream) 
		{
			super(wrappedStream);
		}
		@Override
		public long skip(long byteCount) throws IOException 
		{
			long skipped = 0;
			while (skipped < byteCount) 
			{
				long size = in.skip(byteCount - skipped);
				if (size == 0) 
				{
					// the underlying skip did nothing, so read a single byte instead
					if (read() < 0) 
					{
						break;
					}
					skipped++;
				} 
				else 
				{
					skipped += size;
				}
			}
			return skipped;
		}
	}
}
