/*
 * Native enable and click-trigger switches for any drawable id, exposed to JavaScript as
 * drawableInterface.
 */
package com.evvivo.architect;

import android.content.Context;

class DrawableInterface extends ArchitectInterface {

	static {
		if(ArchitectView.nativeLibLoaded == false){
			System.loadLibrary("architect");
		}
	}
	public DrawableInterface(Context context) {
		super(context);
	}

    public native void setEnabled(long id, boolean enabled);

    public native boolean isEnabled(long id);

    /**
     * ArchitectWebView.onDrawableClick runs the drawable's JavaScript triggers.onClick().
     */
    public native void setOnClickTriggerActive(long id, boolean active);
}
