/*
 * Native setter and getter pairs for anchor, offset, scale, rotation and opacity of a 2D drawable,
 * exposed to JavaScript as drawable2DInterface; every method selects the drawable by its long id.
 */
package com.evvivo.architect;

import android.content.Context;

class Drawable2DInterface extends ArchitectInterface {

	public Drawable2DInterface(Context context) {
		super(context);
	}

    public native void setHorizontalAnchor(long id, int anchor);

    public native int getHorizontalAnchor(long id);

    public native void setVerticalAnchor(long id, int anchor);

    public native int getVerticalAnchor(long id);

    /**
     * Returns the bounds as a String, not as numbers, so callers must parse it.
     */
    public native String getBoundingRectangle(long id);

    public native void setOffsetX(long id, float offsetX);

    public native float getOffsetX(long id);

    public native void setOffsetY(long id, float offsetY);

    public native float getOffsetY(long id);

    public native void setScaling(long id, float scale);

    public native float getScaling(long id);

    public native void setRotation(long id, float angle);

    public native float getRotation(long id);

    public native void setOpacity(long id, float opacity);

    public native float getOpacity(long id);

    public native void setZOrder(long id, int zorder);
}
