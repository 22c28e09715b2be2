package com.evvivo.architect;

/**
 * Receives the accuracy changes of the compass.
 */
public interface SensorAccuracyChangeListener {

	/**
	 * @param accuracy new accuracy, one of the SensorManager.SENSOR_STATUS_ values
	 */
	void onCompassAccuracyChanged(int accuracy);
}
