package com.evvivo.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.evvivo.architect.ArchitectUrlListener;
import com.evvivo.architect.ArchitectView;
import com.evvivo.architect.SensorAccuracyChangeListener;

import java.io.IOException;

/**
 * A host app's Activity: shows the AR world "index.html" from its assets in an ArchitectView.
 */
public class ExampleActivity extends Activity {

	private static final String TAG = "ExampleActivity";

	/**
	 * The licence key issued for the app goes here.
	 */
	private static final String LICENSE_KEY = "YOUR-LICENSE-KEY";

	private ArchitectView architectView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final FrameLayout layout = new FrameLayout(this);
		this.architectView = new ArchitectView(this);
		layout.addView(this.architectView);
		this.setContentView(layout);

		this.architectView.onCreate(LICENSE_KEY);
		this.architectView.onPostCreate();

		this.architectView.registerUrlListener(new ArchitectUrlListener() {
			@Override
			public void urlWasInvoked(final String url) {
				Log.i(TAG, "URL from the world: " + url);
			}
		});
		this.architectView.registerSensorAccuracyChangeListener(new SensorAccuracyChangeListener() {
			@Override
			public void onCompassAccuracyChanged(final int accuracy) {
				Log.i(TAG, "Compass accuracy: " + accuracy);
			}
		});

		try {
			this.architectView.load("index.html");
		} catch (final IOException e) {
			Log.e(TAG, "World could not be loaded", e);
		}
		this.architectView.setLocation(47.07f, 15.44f, 350f, 10f);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.architectView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.architectView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.architectView.onDestroy();
	}
}
