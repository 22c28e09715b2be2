/*
 * Native geo objects, exposed to JavaScript as geoObjectInterface; createGeoObject returns a long
 * id, and the other methods select the object by it.
 */
package com.evvivo.architect;

import android.content.Context;

final class GeoObjectInterface extends ArchitectInterface {

	static {
		if(ArchitectView.nativeLibLoaded == false){
			System.loadLibrary("architect");
		}
	}

    public GeoObjectInterface(Context context) {
		super(context);
	}

	public native long createGeoObject(String name, boolean enabled, boolean activateFoV, boolean activateFoVListener, String filenameJS, int size);

    public native void setEnabled(long id, boolean onOff);

    public native boolean getEnabled(long id);

    /**
     * Locations and camera drawables are passed in as one String each rather than as arrays.
     */
    public native void setLocations(long id, String locations);

    public native void setCamDrawables(long id, String drawables);

    public native String getLocations(long id);

    public native long getNeighbour(long id, int index);

    public native boolean isVisible(long id);

    /**
     * ArchitectWebView's field-of-vision callbacks run the JavaScript getObject(id).triggers
     * handlers.
     */
    public native void setOnExitFieldOfVisionTriggerActive(long drawableId, boolean activate);

    public native void setOnEnterFieldOfVisionTriggerActive(long drawableId, boolean flag);

    public native void setRenderingOrder(long id, int renderingOrder);
}
