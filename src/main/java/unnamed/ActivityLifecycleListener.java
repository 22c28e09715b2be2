package unnamed;

import android.app.Activity;

/**
 * Listener for the lifecycle events of an Activity.
 */
public interface ActivityLifecycleListener {

	/**
	 * See {@link Activity#onCreate(android.os.Bundle)}.
	 */
	void onCreate(Activity activity);

	/**
	 * See {@link Activity#onStart()}.
	 */
	void onStart(Activity activity);

	/**
	 * See {@link Activity#onResume()}.
	 */
	void onResume(Activity activity);

	/**
	 * See {@link Activity#onPause()}.
	 */
	void onPause(Activity activity);

	/**
	 * See {@link Activity#onStop()}.
	 */
	void onStop(Activity activity);

	/**
	 * See {@link Activity#onDestroy()}.
	 */
	void onDestroy(Activity activity);
}
