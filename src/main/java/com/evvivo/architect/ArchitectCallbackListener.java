package com.evvivo.architect;

public interface ArchitectCallbackListener {

	/**
	 * Alerts the app with an error or info message
	 * @param message Error or info message that triggered the alert
	 */
	void onJsAlert(final String message);
	
	/**
	 * called to load an image with the specified id
	 * @param id architect-file wise unique image identifier
	 * @param absoluteFilePath absolute filepath to the image that should be loaded
	 */
	void loadImage(final long id, final String absoluteFilePath);
	
	/**
	 * called to create a circle-type texture as a byte array
	 * @param styleOptionsCircle defines the style of the circle
	 */
	int[] createCircleBitmapAsByteArray(final StyleOptionsCircle styleOptionsCircle);
	
	
	/**
	 * called to create a text-bitmap as a byte array
	 * @param text the text that should be applied to the texture
	 * @param fontOptions specifies font options, such as alignment, size, type, style or color
	 */
	BitmapDataWithSize createTextBitmapAsByteArray(final String text, final StyleOptionsFont fontOptions);
	
	/**
	 * Reports the byte order that the native side should assume when reading the returned pixel
	 * arrays.
	 */
	boolean getEndian();
	
	/**
	 * called to forward log-infos or error messages to the android log system
	 * @param errorLevel level of the message
	 */
	void log(final int errorLevel, final String message);

	/**
	 * call to javascript
	 * @param javascript the javascript to execute
	 */
	void callJavaScript(final String javascript);
	
	void onExitFieldOfVision(final long drawableId);
	
	void onEnterFieldOfVision(final long drawableId);
	
	void onFinishedLoadingImage(final long imageId);
	
	/**
	 * Returns whether the click on the native drawable was handled.
	 */
	boolean onDrawableClick(final long ptr);
	
	void onClick(final long drawablePtr);
	
	void startVideoPlayerCallback(final String videoUrl);
	
	int soundInstantPlayCallback(final String soundFileUrl);
	/**
	 * Returns an id for the started sound, like the other play callbacks.
	 */
	int soundInstantPlayLoopCallback(final String soundFileUrl, final int numberOfRepetitions);
	void soundLoadUrlCallback(final String url);
	int soundPlayCallback(final String url);
	int soundPlayLoopCallback(final String url, final int numberOfRepetitions);
	void soundDestroyCallback(final String uri);
	/**
	 * Takes the id returned by one of the play callbacks.
	 */
	void soundStopCallback(final int mediaPlayerId);
	
	/**
	 * Altitude is boxed so that null can stand for an unknown altitude.
	 */
	void onLocationChanged(long locationId, double latitude, double longitude, Double altitude);

}
