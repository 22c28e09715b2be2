/*
 * Declares JNI bindings for native property animations, each addressed by a long object id from
 * createPropertyAnimation.
 */
package com.evvivo.architect;

import android.content.Context;

final class PropertyAnimationInterface extends ArchitectInterface {
	
	static {
		// Loads the native architect library only if ArchitectView.nativeLibLoaded reports it is
		// not yet loaded.
		if (!ArchitectView.nativeLibLoaded) {
			System.loadLibrary("architect"); //$NON-NLS-1$
		}
	}

	public PropertyAnimationInterface(final Context context) {
		super(context);
	}
	
	/**
	 * Returns the id that every other method here takes as objectId.
	 */
	public native long createPropertyAnimation(long objectId, String propertyName, String from, String to, long timeMS, String easing, boolean animateGeographicProperties, boolean repeatedly);
	public native boolean isRunning(long objectId);

	public native void start(long objectId);
	public native void stop(long objectId);

	public native void onStart(long objectId);
	public native void onFinish(long objectId);
	
	public native void setOnStartTriggerActive(long objectId, boolean value);
	public native void setOnFinishTriggerActive(long objectId, boolean value);

}
