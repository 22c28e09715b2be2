package com.evvivo.architect;

import android.content.Context;

class ContextInterface extends ArchitectInterface {

	public ContextInterface(Context context) {
		super(context);
	}

	public native void setOnLocationChangedTriggerActive(boolean b);
	public native void setOnExitTriggerActive(boolean b);
	public native void onExit();
	public native void setOnScreenClickTriggerActive(boolean b);
	public native void startVideoPlayer(String videoPath);
	public native void destroy(long poiID);
	public native void destroyAll();

}
