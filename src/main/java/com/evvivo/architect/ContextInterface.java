/*
 * Native controls for the whole scene, exposed to JavaScript as contextInterface; ArchitectWebView
 * calls destroyAll before loading an asset or web page.
 */
package com.evvivo.architect;

import android.content.Context;

class ContextInterface extends ArchitectInterface {

	public ContextInterface(Context context) {
		super(context);
	}

	public native void setOnLocationChangedTriggerActive(boolean active);
	public native void setOnExitTriggerActive(boolean active);
	public native void onExit();
	public native void setOnScreenClickTriggerActive(boolean active);
	public native void startVideoPlayer(String videoPath);
	public native void destroy(long poiID);
	public native void destroyAll();

}
