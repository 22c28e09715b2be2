/*
 * Draws a loaded image, scaled to fit 32x32, onto a mutable copy of a bitmap resource and returns
 * that composite; any failed step returns null. Equality and hash cover the flag and the resource
 * id, with the hash computed once in the constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;

public class OverlayTransformation extends BitmapTransformation
{
	private final boolean fillBackground;
	private final int hash;

	private int resourceId;

	public OverlayTransformation(boolean fillBackground, int resourceId) 
	{
		this.fillBackground = fillBackground;
		int result = HashUtils.HASH_SEED;
		result = HashUtils.combine(result, this.fillBackground);
		result = HashUtils.combine(result, resourceId);
		this.hash = result;

		this.resourceId = resourceId;
	}

	@Override
	public Bitmap transform(Context context, Bitmap input) 
	{
		if(input == null) 
		{
			return null;
		}

		// FIT with aspect kept scales the larger side to 32 pixels, so a 64x16 input becomes 32x8.
		Bitmap resizedInput = ImageUtil.resize(input, input.getConfig(), 0, 0, 
				32, 32, true, ImageUtil.RESIZE_MODE_FIT);
		
		boolean itWorked = resizedInput != null && 
				resizedInput.getWidth() > 0 && 
				resizedInput.getHeight() > 0;
		if(itWorked) {
			// A mutable copy is needed because the canvas draws into it. A resource that fails to
			// decode stays null for the check below.
			Bitmap result = ImageUtil.decodeResource(context.getResources(), resourceId, false);
			if(result != null)
			{
				result = result.copy(Bitmap.Config.ARGB_8888, true);
			}
			
			if(result == null) 
			{
				return null;
			}
			
			if(result.getWidth() <= 0 || result.getHeight() <= 0)
			{
				return null;
			}
			
			int xPix = (result.getWidth() - resizedInput.getWidth()) / 2;
			// The vertical offset is scaled by 0.85 after integer halving, which moves the image
			// above center: a 64-high resource and a 32-high image give (int)(16 * 0.85) = 13.
			int yPix = (int)(((result.getHeight() - resizedInput.getHeight()) / 2) * 0.85);
			
			Canvas canvas = new Canvas(result);
			canvas.setDensity(Bitmap.DENSITY_NONE);
			canvas.drawBitmap(resizedInput, xPix, yPix, new Paint());
			
			// Marks the composite as 160 dpi, so later drawing treats its pixels at that density.
			result.setDensity(DisplayMetrics.DENSITY_DEFAULT);
			
			return result;
		}
		return null;
	}

	@Override
	public int hashCode() 
	{
		return this.hash;
	}

	@Override
	public boolean equals(Object obj) 
	{
		if (this == obj) return true;
		if (obj == null) return false;

		if (!(obj instanceof OverlayTransformation)) return false;
		OverlayTransformation other = (OverlayTransformation)obj;
		return this.fillBackground == other.fillBackground && this.resourceId == other.resourceId;
	}

}
