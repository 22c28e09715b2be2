/*
 * Exposes native circle drawables to page JavaScript as circleInterface; createCircle returns the
 * long id that the other methods take.
 */
package com.evvivo.architect;

import android.content.Context;

class CircleInterface extends ArchitectInterface {

	static {
		// Loads the architect library unless ArchitectView.nativeLibLoaded is set, once, before
		// any native call here.
		if(ArchitectView.nativeLibLoaded == false){
			System.loadLibrary("architect");
		}
	}

	public CircleInterface(Context context) {
		super(context);
	}

	public native long createCircle(boolean isVisible, float radius, float focaloffset, int type, boolean eventhandler, int horizontalAnchor,
			int verticalAnchor, float scale, float angle, float opacity, float outlineSize, String fillColor, String outlineColor, int renderingOrder);

    public native void setRadius(long id, float radius);

    public native float getRadius(long id);

    public native void setStyle(long CircleDrawableID, String fillingColor,
			String framingColor, int alphaChannel);

}
