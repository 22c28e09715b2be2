/*
 * Declares native action-area methods of the architect library, each taking the area as a native
 * pointer held in a long.
 */
package com.evvivo.architect;

import android.content.Context;

final class ActionAreaInterface extends ArchitectInterface { 

	static {
		// Skips loading when ArchitectView has already loaded its extracted copy of the library.
		if(!ArchitectView.nativeLibLoaded) {
			System.loadLibrary("architect");
		}
	}

	public ActionAreaInterface(Context ctx_) {
		super(ctx_);
	}

	public native void setEnabled(long ptr, boolean enabled);
	public native void setOnEnterTriggerActive(long ptr, boolean onEnterTriggerActive);
	public native void setOnExitTriggerActive(long ptr, boolean onExitTriggerActive);
	public native boolean isUserInArea(long ptr);
	public native boolean isInArea(long ptr, long geolocationPtr);

}
