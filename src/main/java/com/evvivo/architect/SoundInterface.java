/*
 * Declares JNI bindings for native sounds, each addressed by the long id that createSound returns.
 */
package com.evvivo.architect;

import android.content.Context;

final class SoundInterface extends ArchitectInterface {

	static {
		// Loads the native architect library only when ArchitectView.nativeLibLoaded says it is
		// not loaded yet.
		if (!ArchitectView.nativeLibLoaded) {
			System.loadLibrary("architect"); //$NON-NLS-1$
		}
	}

	public SoundInterface(final Context context) {
		super(context);
	}

	/**
	 * The three flags choose which event triggers start out active.
	 */
	public native long createSound(String src, boolean onFinishedPlayingTrigger, boolean onLoadedTrigger, boolean onErrorTrigger);

	public native int getState(long objectId);

	public native void setOnLoadedTriggerActive(long objectId, boolean value);
	public native void setOnFinishedPlayingTriggerActive(long objectId, boolean value);
	public native void setOnErrorTriggerActive(long objectId, boolean value);
	
	public native void play(long objectId, int i);

	public native void load(long objectId);

	public native void stop(long objectId);
}
