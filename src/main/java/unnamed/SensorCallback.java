package unnamed;

/**
 * Callback interface used to notify about 
 * changes in the sensors.
 */
public interface SensorCallback {
	/** Called when the device's alignment changed */
	void onDeviceAlignmentChanged(float[] alignmentMatrix, float[] orientationAngles, float azimuth);
	
	/** Called when the device's orientation (vertical/horizontal) changed. */
	void onDeviceOrientationChanged(int newOrientation);
	
	/** Called when the compass' accuracy changes. */
	void onCompassAccuracyChanged(int newAccuracy);
}
