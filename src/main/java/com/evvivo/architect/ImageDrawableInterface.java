/*
 * Native image drawables, exposed to JavaScript as imageDrawableInterface; createImageDrawable
 * returns a long id for the other two methods.
 */
package com.evvivo.architect;

import android.content.Context;

final class ImageDrawableInterface extends ArchitectInterface {

	static {
		if(ArchitectView.nativeLibLoaded == false){
			System.loadLibrary("architect");
		}
	}
	public ImageDrawableInterface(Context context) {
		super(context);
	}

	/**
	 * imgResID has the long type that createImageResource returns.
	 */
	public native long createImageDrawable(boolean isVisible, float focalOffset, float threshold, int horizontalAnchor, boolean isEnabled, int verticalAnchor,
			int zOrder, float scale, float angle, float opacity, long imgResID, float widthRatio);

    public native void setImageResource(long id, long imageResourceID);

    public native void setHeight(long id, float height);
}
