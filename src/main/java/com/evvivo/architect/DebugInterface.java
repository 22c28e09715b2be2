/*
 * Native debug printing, exposed to JavaScript as debugInterface; printObject takes an object id,
 * printInterface a string id.
 */
package com.evvivo.architect;

import android.content.Context;

class DebugInterface extends ArchitectInterface {

	static {
		if(ArchitectView.nativeLibLoaded == false){
			System.loadLibrary("architect");
		}
	}
	public DebugInterface(Context context) {
		super(context);
	}

	public native void printSnapshot();
	public native void printInterface(String id);
	public native void printObject(long poiId);
}
