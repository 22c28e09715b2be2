/*
 * Native geo locations, exposed to JavaScript as geoLocationInterface; the create methods return a
 * long id that the getters, setters and distanceTo take.
 */
package com.evvivo.architect;

import android.content.Context;

class GeoLocationInterface extends ArchitectInterface {

	static {
		if(ArchitectView.nativeLibLoaded == false){
			System.loadLibrary("architect");
		}
	}
	
	public GeoLocationInterface(Context context) {
		super(context);
	}

    public native long createGeoLocation(float latitude, float longitude, float altitude);
	/**
	 * Overload for a location whose altitude is not given.
	 */
	public native long createGeoLocation(float latitude, float longitude);

    public native void setLatitude(long medianLocId, float d);

    public native float getLatitude(long drawableId);

    public native void setLongitude(long medianLocId, float d);

    public native float getLongitude(long drawableId);

    public native void setAltitude(long medianLocId, float d);

    public native float getAltitude(long drawableId);

    /**
     * Both arguments are location ids.
     */
    public native double distanceTo(long medianLocId, long loc2);
}
