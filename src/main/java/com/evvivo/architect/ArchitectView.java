package com.evvivo.architect;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.evvivo.tools.views.CameraPreview;
import com.evvivo.tools.views.RotationLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.BrandingLoader;
import unnamed.ImageUtil;
import unnamed.OrientationManager;
import unnamed.SensorCallback;

public class ArchitectView extends FrameLayout {

	private static final String logTag = ArchitectView.class.getSimpleName();
	
	private ArchitectWebView webView;
	private PVRShellView pvrShellView;
	private CameraPreview cameraPreview;
	private OrientationManager sensorHelper;
	private Activity activity;
	private Camera.Parameters cameraParams;

	private ViewState viewState;

	private final List<SensorAccuracyChangeListener> accuracyListeners = new ArrayList<SensorAccuracyChangeListener>();
	
	static boolean nativeLibLoaded;
	
	private boolean loadNativeLibrary() {
		try {
			
			// The library is copied into the app's private data directory because System.load
			// needs a real file path, not a stream inside the package.
			final String dataDir = getContext().getPackageManager().getApplicationInfo(this.getContext().getPackageName(), 0).dataDir;
			
			File libFile = new File(dataDir + "/libarchitect.so");
			
			// If the bundled resource is missing, extractLibrary only logs and returns, so
			// System.load then fails with an UnsatisfiedLinkError rather than an IOException.
			extractLibrary(libFile, dataDir, "/libs/armeabi/libarchitect.so");
			System.load(libFile.getAbsolutePath());
			// The file is deleted right after loading; the loaded library stays mapped, and every
			// new view extracts it again.
			libFile.delete();
			
			ArchitectView.nativeLibLoaded = true;
			
			return true;
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	
	private void extractLibrary(final File libFile, final String dataDir, final String assetPath) throws FileNotFoundException, IOException {
		
		// The resource is looked up on the class path of the package, not in the app's assets.
		InputStream is = ArchitectWebView.class.getResourceAsStream(assetPath);
		
	    if (is == null) {
	        Log.d(logTag, "File could not be found");
	        return;
	    }

	    OutputStream os = new FileOutputStream(libFile);
        byte[] buf = new byte[8192];
        int bytesRead;
        // read returns -1 at end of stream; a read of 0 bytes loops again without writing.
        while ((bytesRead = is.read(buf)) > -1) {
            os.write(buf, 0, bytesRead);
        }
        // The streams are closed only on success; an exception thrown while copying leaves both
        // open.
        os.close();
        is.close();
		
	}

	public ArchitectView(final Context context_, final AttributeSet attrSet, int defStyle) {
		super(context_, attrSet, defStyle);
		initialize(context_);
	}

	public ArchitectView(final Context context_, final AttributeSet attrSet) {
		super(context_, attrSet);
		initialize(context_);
	}

	public ArchitectView(final Context context_) {
		super(context_);
		initialize(context_);
	}

	private void initialize(final Context context) {
		// Construction fails at once without the native library, since every later step calls into
		// it.
		if(!loadNativeLibrary()) {
			throw new RuntimeException("Architect native Library could not be loaded");
		}
		// The context must be an Activity, or this cast throws ClassCastException.
		this.activity = (Activity)getContext();

		this.sensorHelper = new OrientationManager(context, SensorManager.SENSOR_DELAY_GAME);
		this.sensorHelper.onCreate(this.activity);

		this.pvrShellView = new PVRShellView(context);
		this.webView = new ArchitectWebView(context);

		this.cameraPreview = new CameraPreview(context);

		try{
			// The camera is opened only long enough to read its parameters. If it is busy or
			// absent, cameraParams stays null and is passed on as null.
			final Camera c = Camera.open();
			this.cameraParams = c.getParameters();
			c.release();
		}catch (Exception e) {
			Log.d(logTag, "Exception while getting Camera Parameters", e);
		}
		
		this.setBackgroundColor(Color.BLACK);
		this.pvrShellView.setZOrderMediaOverlay(true);
		this.removeAllViews();
		
		
		this.addViewSafely(cameraPreview);
		// On every release but FROYO the GL view is nested inside the camera preview; on FROYO it
		// is added as a sibling instead.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.FROYO) {
			this.cameraPreview.addView(this.pvrShellView);
		}
		else {
			this.addViewSafely(this.pvrShellView);
		}
		
		// The web view is added last so that it sits above the camera and GL layers.
		this.addViewSafely(this.webView);

		this.pvrShellView.setCameraParameters(this.cameraParams);
		this.cameraPreview.setCameraParams(this.cameraParams);
	}

	/**
	 * Adds a view with its own layout params, or this layout's defaults when it has none, while
	 * bypassing any addView override.
	 */
	private void addViewSafely(final View v) {
		ViewGroup.LayoutParams layoutParams = v.getLayoutParams();

		if (layoutParams == null) {
			layoutParams = generateDefaultLayoutParams();

			if (layoutParams == null) {
				throw new IllegalArgumentException("generateDefaultLayoutParams() cannot return null");
			}
		}

		super.addView(v, -1, layoutParams);
	}

	/**
	 * Convenience method to set location data of the user.
	 * 
	 * @param latitude latitude in decimal degrees
	 * @param longitude longitude in decimal degrees
	 * @param altitudeMeters altitude in meters
	 * @param accuracyMeters horizontal accuracy in meters
	 */
	public void setLocation(final float latitude, final float longitude, final float altitudeMeters, final float accuracyMeters) {
		if(this.webView!=null) {
			// The provider is tagged "FAKE" and the timestamp is the current time, since the
			// location comes from the app rather than from a sensor.
			this.webView.setLocation(latitude, longitude, altitudeMeters, "FAKE", accuracyMeters, System.currentTimeMillis());
		}
	}

	/**
	 * Convenience method to set location data of the user
	 * when the altitude is unknown.
	 * 
	 * @param latitude latitude in decimal degrees
	 * @param longitude longitude in decimal degrees
	 * @param accuracyMeters horizontal accuracy in meters
	 */
	public void setLocation(final float latitude, final float longitude, final float accuracyMeters) {
		if(this.webView!=null) {
			this.webView.setLocationAltitudeUnknown(latitude, longitude, "FAKE", accuracyMeters, System.currentTimeMillis());
		}
	}

	/**
	 * Register a ArchitectUrlListener that receives
	 * URLs forwarded by the web view
	 * 
	 * @param listener listener that handles the URL communication
	 */
	public void registerUrlListener(ArchitectUrlListener listener) {
		if (this.webView != null) {
			this.webView.registerUrlHandler(listener);
		}
	}
	
	/**
	 * Called right after the creation of the object.
	 * If the license is valid, the branding is attached to this view
	 * 
	 * @param EvvivoSDKLicenseKey key that has been received for using the EvvivoSDK
	 */
	public void onCreate(final String EvvivoSDKLicenseKey) {
		// A null key leaves viewState unset, so a later onPostCreate throws IllegalStateException.
		if(EvvivoSDKLicenseKey==null) {
			Log.e(ArchitectView.logTag, "App key not set. Switch to failsave state");
			this.removeAllViews();
		}else {
			this.viewState = ViewState.constructed;
			if (ArchitectView.setKey(EvvivoSDKLicenseKey)) {
				BrandingLoader.attachBranding(this.getContext(), this, ArchitectView.getShowIcon(), ArchitectView.getShowSplash());
			} else {
				Toast.makeText(this.getContext(), "License not valid", Toast.LENGTH_LONG).show();
				this.removeAllViews();
			}
		}
	}

	/**
	 * this method must be called once, right after the object has been constructed.
	 * This method will initialize the native engine of ARchitectView (core)
	 */
	public void onPostCreate() {
		// onPostCreate must follow a successful onCreate and may run only once, because it moves
		// the state away from constructed.
		if(this.viewState!=ViewState.constructed) {
			throw new IllegalStateException("This method only has to be called right after the object has been constructed");
		}
		this.viewState = ViewState.onPostCreate;

		ArchitectView.createARchitectCore();
		this.pvrShellView.enableRendering();
	}
	
	/**
	 * create the native architectengine object.
	 */
	private static native void createARchitectCore();

	private static native boolean setKey(final String key);
	
	private static native boolean getShowIcon();
	
	private static native boolean getShowSplash();
	
	/**
	 * onResume has no state check, so onPause is only legal after it. The sensor manager is
	 * resumed before listeners are registered.
	 */
	public void onResume() {
		this.viewState = ViewState.onResume;
		
		this.webView.onResumeArchitect();
		ImageUtil.clearFailedUrls();
		this.sensorHelper.onResume(this.activity);
		this.pvrShellView.onResume();
		this.addSensorListener(this.orientationListener);
		this.addSensorListener(this.webView);
	}

	public void onPause() {
		if(this.viewState!=ViewState.onResume) {
			throw new IllegalStateException("onResume() needs to be called before this method is called in the appropriate lifecycle method");
		}
		this.viewState = ViewState.onPause;
		
		// Teardown runs in the reverse order of onResume: listeners are removed before the sensor
		// manager is paused.
		this.webView.onPauseArchitect();
		this.pvrShellView.onPause();
		this.removeSensorListener(this.webView);
		this.removeSensorListener(this.orientationListener);
		this.sensorHelper.onPause(this.activity);
	}

	/**
	 * onDestroy does not check or update viewState.
	 */
	public void onDestroy() {

		this.sensorHelper.onDestroy(this.activity);
		this.webView.onDestroy();
		this.pvrShellView.destroy();
	}

	/**
	 * An ArchitectView placed in a RotationLayout hands that layout to its web view, which
	 * rotates clicks by it and passes touches on to it.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (this.getParent() instanceof RotationLayout) {
			this.webView.setRotationLayout((RotationLayout) this.getParent());
			this.webView.setRotationHandler((RotationLayout) this.getParent());
		}
	}

	/**
	 * Calls the implemented callback method in the architect-js file of your AR Experience.
	 * Calls made before loading has finished are cached.
	 * 
	 * @param javascript javascript that should be called (e.g. "alert('hi there')")
	 */
	public void callJavascript(final String javascript) {
		// Before loading has finished, the script is handed to cacheJSCall instead of being run.
		if(this.webView.isLoadingFinished()) {
			this.webView.callJavaScript(javascript);
		} else {
			this.webView.cacheJSCall(javascript);
		}
	}
	
	/**
	 * call this method with an Architect-file-scheme-uri.
	 * Uris starting with "http:" are loaded from the web,
	 * all others from the "assets" location of your application.
	 * 
	 * @param architectFileUri String value of the architect-file-uri
	 */
	public void load(final String architectFileUri) throws IOException {
		// Only the lowercase "http:" prefix counts as a web URI; "https:" and "HTTP:" go to the
		// assets branch.
		if (architectFileUri.startsWith("http:")) {
			this.webView.loadArchitectFileFromWeb(architectFileUri);
		} else {
			this.webView.loadArchitectFileFromAssets(architectFileUri);
		}
	}

	/**
	 * Executes lower-memory instructions on the architect-webview
	 * which attempt to shrink used ram
	 */
	public void onLowMemory() {
		this.webView.onLowMemory();
	}

	private void addSensorListener(SensorCallback listener) {
		this.sensorHelper.addListener(listener);
	}

	private void removeSensorListener(SensorCallback listener) {
		this.sensorHelper.removeListener(listener);
	}
	
	/**
	 * check for sdk version and opengl version support
	 * 
	 * @param ctx context of the origination Activity
	 */
	public static boolean isDeviceSupported(Context ctx) {
		// reqGlEsVersion packs the major version in the upper 16 bits, so 0x20000 means OpenGL ES
		// 2.0.
		return getGlEsVersion(ctx) >= 0x20000 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && isSdkSupported();
	}
	

	private static final boolean isSdkSupported() {
		
		// Rejects SDK 10 devices from "Sony Ericsson" whose model starts with "x10" or "e15".
		return !(Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1 &&
			(Build.MODEL.toLowerCase().startsWith("x10") || Build.MODEL.toLowerCase().startsWith("e15")) &&
			Build.MANUFACTURER.equals("Sony Ericsson"));
	}

	private static float getGlEsVersion(Context ctx) {
		final ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		final ConfigurationInfo confinfo = am.getDeviceConfigurationInfo();
		return confinfo.reqGlEsVersion;
	}
	
	private static boolean isDebuggable(final ApplicationInfo appInfo) {
		
		return appInfo != null && (ApplicationInfo.FLAG_DEBUGGABLE == (ApplicationInfo.FLAG_DEBUGGABLE & appInfo.flags));
	}
	
	public void registerSensorAccuracyChangeListener(final SensorAccuracyChangeListener listener) {
		this.accuracyListeners.add(listener);
	}
	
	
	public void unregisterSensorAccuracyChangeListener(final SensorAccuracyChangeListener listener) {
		this.accuracyListeners.remove(listener);
	}
	

	enum ViewState {
		constructed,
		onPostCreate,
		onResume,
		onPause,
		onDestroy
	}
	

	/**
	 * Only compass accuracy changes are forwarded, to every registered accuracy listener. The
	 * listener list is not synchronized, so changing it while it is being iterated throws.
	 */
	private SensorCallback orientationListener = new SensorCallback() {
		
		@Override
		public void onDeviceOrientationChanged(int newDeviceOrientation) {
			//ignore
		}

		@Override
		public void onDeviceAlignmentChanged(float[] alignmentMatrix, float[] orientationAngles, float azimuth) {
			//ignore
		}

		@Override
		public void onCompassAccuracyChanged(final int newAccuracy) {
			for (SensorAccuracyChangeListener sensorAccuracyChangeListener : ArchitectView.this.accuracyListeners) {
				sensorAccuracyChangeListener.onCompassAccuracyChanged(newAccuracy);
			}
		}
	};
}
