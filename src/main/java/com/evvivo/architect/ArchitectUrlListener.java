package com.evvivo.architect;

/**
 * Receives the "architectsdk://" URLs that the AR world opens.
 */
public interface ArchitectUrlListener {

	/**
	 * @param url the invoked url, starting with "architectsdk://"
	 */
	void urlWasInvoked(String url);
}
