/*
 * Native text labels, exposed to JavaScript as labelInterface; createLabel returns a long id that
 * the height, text and style setters take.
 */
package com.evvivo.architect;

import android.content.Context;

class LabelInterface extends ArchitectInterface {

	static {
		if(ArchitectView.nativeLibLoaded == false){
			System.loadLibrary("architect");
		}
	}
	public LabelInterface(Context context) {
		super(context);
	}


    public native long createLabel(boolean isVisible, float focalOffset, float threshold, int horizontalAnchor, boolean isEnabled, int verticalAnchor,
			int zOrder, float scale, float angle, float opacity, String text, String fontFamily, String fillingColor, String framingColor, float widthRatio);
    public native void setHeight(long id, float height);
    public native void setText(long id, String text);
    /**
     * Font and colors are given as Strings and change together in one call.
     */
    public native void setStyle(long id, String fontFamily, String fillingColor, String framingColor);
}
