/*
 * Native image resources, exposed to JavaScript as imageResourceInterface;
 * ArchitectWebView.loadImage hands this instance to ImageLoaderUtil.loadImage, but not while its
 * low-memory flag is set.
 */
package com.evvivo.architect;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Vector;

public final class ImageResourceInterface extends ArchitectInterface {

	static {
		if(ArchitectView.nativeLibLoaded == false){
			System.loadLibrary("architect");
		}
	}

	public ImageResourceInterface(Context context) {
		super(context);
	}

	public native long createImageResource(String filepath, boolean async, boolean hasEventHandler);

    public native void setOnLoadedTriggerActive(long imageResId, boolean onOff);

    public native void setOnErrorTriggerActive(long imageResId, boolean onOff);

    /**
     * Passes pixel data of the given width and height to the native side with its format code;
     * errorLoadingImage reports a failed load instead.
     */
    public native boolean finishedLoadingImage(long imgId, int wPixels, int hPixels, byte[] imgDataNoHeader,
			int bitmapFormat, boolean checkSize);

    public native void errorLoadingImage(long imgId, String message);

    public native int getWidth(long imgId);

    public native int getHeight(long imgId);

    public native boolean isLoaded(long imgId);

    public Vector<Bitmap> bitmaps = new Vector<Bitmap>();
}
