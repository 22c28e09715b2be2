/*
 * Base for transformations applied to a loaded bitmap, plus two factories that turn a TYPE_* code
 * into a configured instance. createOverlay yields an OverlayTransformation for the two overlay
 * codes. createByType yields a ResizeTransformation whose bounds are fixed pixel sizes, the
 * platform app icon size or a density-scaled size. ResizeTransformation hands its stored bounds,
 * config and mode to ImageUtil.resize, and its equals and hashCode cover all of those settings, so
 * two instances built alike compare equal.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class BitmapTransformation
{
	public static final int TYPE_NONE = 0;
	public static final int TYPE_OVERLAY = 1;
	public static final int TYPE_OVERLAY_CENTER = 2;

	public static final int TYPE_RESIZE_SMALL = 3;
	public static final int TYPE_RESIZE_MEDIUM = 4;
	public static final int TYPE_RESIZE_LARGE = 5;
	public static final int TYPE_RESIZE_ICON = 6;
	
	public static final int TYPE_BADGE = 7;
	public static final int TYPE_BADGE_FIT = 8;

	public static final int TYPE_FALLBACK = 2001;


	public abstract Bitmap transform(Context context, Bitmap input);

	/**
	 * Accepts only TYPE_OVERLAY and TYPE_OVERLAY_CENTER, passing true as the first argument only
	 * for the centered one; the context is not read.
	 */
	public static BitmapTransformation createOverlay(Context context, int type, int resourceId) 
	{
		switch (type) 
		{
		case TYPE_OVERLAY:
			return new OverlayTransformation(false, resourceId);
		case TYPE_OVERLAY_CENTER:
			return new OverlayTransformation(true, resourceId);
		default:
			throw new IllegalArgumentException("The Argument 'type' has to be one of the TYPE_* Statics");
		}
	}

	/**
	 * Every other code, including the two overlay codes, throws IllegalArgumentException. All
	 * minimum bounds are 0, so only the maxima and the mode shape the result.
	 */
	public static BitmapTransformation createByType(Context context, int type) 
	{
		float density = context.getResources().getDisplayMetrics().density;

		switch (type) 
		{
		case TYPE_NONE:
			// The input keeps its size, but the ARGB_8888 config still forces a copy.
			return new ResizeTransformation(0, 0, 0, 0, Bitmap.Config.ARGB_8888, ImageUtil.RESIZE_MODE_NONE, true);
		// Built exactly like TYPE_NONE, so the two give equal transformations.
		case TYPE_FALLBACK:
			return new ResizeTransformation(0, 0, 0, 0, Bitmap.Config.ARGB_8888, ImageUtil.RESIZE_MODE_NONE, true);
		// For example, 40x10 exceeds the 20-pixel width, so both sides scale by min(20/40, 20/10)
		// = 0.5 to 20x5.
		case TYPE_RESIZE_SMALL:
			// An image already within 0..20 pixels keeps its size, otherwise it is scaled into the
			// bounds.
			return new ResizeTransformation(0, 0, 20, 20, Bitmap.Config.ARGB_8888, ImageUtil.RESIZE_MODE_EXACT, true);
		case TYPE_RESIZE_MEDIUM:
			return new ResizeTransformation(0, 0, 72, 72, Bitmap.Config.ARGB_8888, ImageUtil.RESIZE_MODE_EXACT, true);
		// Same bounds as TYPE_RESIZE_MEDIUM.
		case TYPE_RESIZE_LARGE:
			return new ResizeTransformation(0, 0, 72, 72, Bitmap.Config.ARGB_8888, ImageUtil.RESIZE_MODE_EXACT, true);
		case TYPE_RESIZE_ICON:
			// getDimension gives pixels as a float, which is truncated here. FIT with aspect kept
			// scales smaller images up as well as larger ones down.
			int size = (int)context.getResources().getDimension(android.R.dimen.app_icon_size);
			return new ResizeTransformation(0, 0, size, size, Bitmap.Config.ARGB_8888, ImageUtil.RESIZE_MODE_FIT, true);
		case TYPE_BADGE:
			// 18 dp times the density, truncated: 27 pixels per side at density 1.5, and 36 at
			// 2.0.
			return new ResizeTransformation(0, 0, (int)(18*density), (int)(18*density), Bitmap.Config.ARGB_8888, ImageUtil.RESIZE_MODE_FIT, true);
		case TYPE_BADGE_FIT:
			int size2 = (int)context.getResources().getDimension(android.R.dimen.app_icon_size);
			return new ResizeTransformation(0, 0, size2, size2, Bitmap.Config.ARGB_8888, ImageUtil.RESIZE_MODE_FIT, true);
		default:
			throw new IllegalArgumentException("The Argument 'type' has to be one of the TYPE_* Statics");
		}
	}

	/**
	 * Delegates to ImageUtil.resize with its minimum and maximum width and height.
	 */
	public static class ResizeTransformation extends BitmapTransformation 
	{
		private final int minWidth;
		private final int minHeight;
		private final int maxWidth;
		private final int maxHeight;
		private final Bitmap.Config config;
		private final int resizeMode;
		private final boolean keepAspectRatio;

		/**
		 * Returned by hashCode. It is built from the same seven fields that equals compares, so
		 * equal instances share it.
		 */
		private final int hash;

		public ResizeTransformation(int minWidth, int minHeight, int maxWidth, int maxHeight, Bitmap.Config config, int mode, boolean keepAspectRatio) 
		{
			this.minWidth = minWidth;
			this.minHeight = minHeight;
			this.maxWidth = maxWidth;
			this.maxHeight = maxHeight;
			this.config = config;
			this.resizeMode = mode;
			this.keepAspectRatio = keepAspectRatio;

			// Hash is computed once because every field is final.
			int result = HashUtils.HASH_SEED;
			result = HashUtils.combine(result, this.minWidth);
			result = HashUtils.combine(result, this.minHeight);
			result = HashUtils.combine(result, this.maxWidth);
			result = HashUtils.combine(result, this.maxHeight);
			result = HashUtils.combine(result, this.config);
			result = HashUtils.combine(result, this.resizeMode);
			result = HashUtils.combine(result, this.keepAspectRatio);

			this.hash = result;
		}

		@Override
		public Bitmap transform(Context context, Bitmap input) 
		{
			Bitmap result = null;
			if (input != null) 
			{
				// Other code that synchronizes on this bitmap waits during the resize.
				// ImageUtil.resize locks the bitmap again, which reentrant monitors allow.
				synchronized(input) 
				{
					result = ImageUtil.resize(input, config, minWidth, minHeight, maxWidth, maxHeight, keepAspectRatio, resizeMode);
				}
			}
			// Null for null input. Otherwise, with a non-null config, ImageUtil.resize returns a
			// scaled copy even when the size stays the same.
			return result;
		}

		@Override
		public int hashCode() 
		{
			return hash;
		}

		@Override
		public boolean equals(Object obj) 
		{
			if (this == obj) return true;
			if (obj == null) return false;

			if (!(obj instanceof ResizeTransformation)) return false;
			ResizeTransformation other = (ResizeTransformation)obj;
			return this.minWidth == other.minWidth && this.minHeight == other.minHeight
					&& this.maxWidth == other.maxWidth && this.maxHeight == other.maxHeight
					&& this.config == other.config && this.resizeMode == other.resizeMode
					&& this.keepAspectRatio == other.keepAspectRatio;
		}
	}
}
