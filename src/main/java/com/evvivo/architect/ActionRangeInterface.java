/*
 * Declares native methods that create and edit action ranges; createActionRange returns a native
 * pointer that the other methods take as range.
 */
package com.evvivo.architect;

import android.content.Context;

final class ActionRangeInterface extends ArchitectInterface {

	static {
		// Loads the library only if ArchitectView has not already done so.
		if(!ArchitectView.nativeLibLoaded) {
			System.loadLibrary("architect");
		}
	}

	public ActionRangeInterface(Context ctx_) {
		super(ctx_);
	}

	public native long createActionRange(long geolocationPtr, float radius, boolean onEnter, boolean onExit, boolean onScreen);
	public native void setRadius(long range, float radius);
	public native float getRadius(long range);
	public native boolean setGeoLocation(long range, long location);

}
