package com.evvivo.architect;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.evvivo.tools.views.RotationLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import unnamed.ArchitectChromeClient;
import unnamed.CompatUtil;
import unnamed.ImageCallback;
import unnamed.ImageLoaderUtil;
import unnamed.SensorCallback;
import unnamed.Sized;
import unnamed.SoundEventListener;
import unnamed.SoundPlayer;

/**
 * WebView that hosts architect pages. It exposes the native interfaces to JavaScript and forwards
 * sensor, sound and trigger callbacks back into the page as "javascript:" URLs. It must be created
 * with an Activity as its context.
 */
class ArchitectWebView extends WebView implements ArchitectCallbackListener, SoundEventListener, SensorCallback{

	/**
	 * RotationLayout that belongs to the ArchitectView
	 */
	private RotationLayout rotationLayout;

	/**
	 * Base URL for pages loaded from the assets.
	 */
	private static final String assetBaseUrl = "file:///android_asset/";

	/**
	 * Mime type of the loaded architect pages.
	 */
	private static final String mimeType = "text/html";

	/**
	 * Encoding of the loaded architect pages.
	 */
	private static final String encoding = "utf-8";

	/**
	 * Instance of the architect web view client.
	 */
	private ArchitectWebViewClient webViewClient;

	/**
	 * Sound manager.
	 */
	private SoundPlayer soundManager;


	public static final String TAG = "ArchitectWebView";

	/**
	 * Owner of this view.
	 * Will be used for lifecylce handling purposes.
	 */
	private Activity activity;

	/**
	 * Platform interface exposed to javascript as "__platform".
	 */
	private ArchitectPlatformInterface platformInterface;

	/**
	 * Listener passed on when an image is loaded
	 * for the {@link ImageResourceInterface}
	 */
	private ImageCallback imageLoadedListener;

	/**
	 * Interface that allows to work on all drawables.
	 */
	private DrawableInterface drawableInterface;

	/**
	 * 2D drawable interface.
	 */
	private Drawable2DInterface drawable2DInterface;

	/**
	 * For Interaction with JS "GeoObjects".
	 */
	private GeoObjectInterface geoObjectInterface;

	/**
	 * geo location interface regarding location of poi.
	 */
	private GeoLocationInterface geoLocationInterface;

	/**
	 * circle interface to create circle drawables.
	 */
	private CircleInterface circleInterface;

	/**
	 * image interface to create image resources.
	 */
	private ImageResourceInterface imageResourceInterface;

	/**
	 * image drawable interface to create image drawables.
	 */
	private ImageDrawableInterface imageDrawableInterface;

	/**
	 * context interface to create context objects
	 */
	private ContextInterface contextInterface;

	/**
	 * debug interface.
	 */
	private DebugInterface debugInterface;

	/**
	 * property animation interface.
	 */
	private PropertyAnimationInterface propertyAnimationInterface;

	/**
	 * action range interface.
	 */
	private ActionRangeInterface actionRangeInterface;

	/**
	 * action area interface.
	 */
	private ActionAreaInterface actionAreaInterface;

	/**
	 * label interface.
	 */
	private LabelInterface labelInterface;

	/**
	 * sound interface.
	 */
	private SoundInterface soundInterface;

	/**
	 * rotation handler for
	 * screen coordinates click delivery.
	 */
	private Sized rotationHandler;

	/**
	 * logger tag for javascript alert messages.
	 */
	private static final String jsAlertTag = "ARCHITECT.ONJSALERT";

	public static final String TAG_LOG = "ARCHITECT.LOG";

	/**
	 * Set to true if the Activity's
	 * onLowMemory method is executed,
	 * until the view resumes.
	 * Used to decide when to load images.
	 * loading images when system has low memory can
	 * lead to OutOfMemory Exceptions.
	 */
	private boolean lowMemory = false;

	/**
	 * Cache variable for cached javascript calls.
	 */
	private List<String> jsCache;

	/**
	 * Constructor.
	 * @param context
	 * @param attrs
	 * @param defStyles
	 */
	public ArchitectWebView(Context context, AttributeSet attrs,
			int defStyles) {
		super(context, attrs, defStyles);
		// Every constructor ends in setup(), so construction with a non-Activity context throws
		// IllegalStateException right here.
		setup();
	}

	/**
	 * Constructor.
	 * @param context
	 * @param attrs
	 */
	public ArchitectWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	/**
	 * Constructor.
	 * @param context
	 */
	public ArchitectWebView(Context context) {
		super(context);
		setup();
	}

	/**
	 * disables javascript and releases all sounds.
	 */
	public void onDestroy() {
		// Both calls need setup() to have run; soundManager is only assigned there.
		getSettings().setJavaScriptEnabled(false);
		soundManager.releaseAll();
	}

	/**
	 * pause sound manager.
	 */
	public void onPauseArchitect() {
		soundManager.pauseAll();
	}


	/**
	 * resume played/looped sounds; a low memory state ends here.
	 */
	public void onResumeArchitect() {
		// The low memory flag only clears here. Until then loadImage, onLocationChanged and
		// soundLoadUrlCallback drop their work.
		this.lowMemory = false;
		soundManager.resumeAll();
	}

	/**
	 * Helper method for constructor setup.
	 */
	private void setup() {
		this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		jsCache = new ArrayList<String>();
		// This native call runs before any interface class below is instantiated, so the interface
		// static blocks cannot have loaded the library yet. It must already be loaded when this
		// view is constructed.
		init(ArchitectWebView.this);


		this.lowMemory = false;

		// The Activity is kept for runOnUiThread, for the window manager in rotateCoordinates, and
		// as the context of every interface.
		if(getContext()  instanceof Activity) {
			// Save the Activity that creates us as it's needed for lifecycle related methods
			this.activity = (Activity)getContext();
		}
		else {
			throw new IllegalStateException("Owner ( getContext() ) of ArchitectWebView must be an Activity");
		}

		// Attach WebChromeClient
		this.setWebChromeClient(new ArchitectChromeClient(this));

		// setup WebViewClient instance
		final WebSettings webSettings = this.getSettings();
		// Appends an SDK marker and the Android release to the default agent, so pages can tell
		// this view apart. For example, release 4.4 adds "/4.4".
		webSettings.setUserAgentString(webSettings.getUserAgentString().concat("; Evvivo-ARchitect/"+Build.VERSION.RELEASE));
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		// setup ArchitectWebViewClient
		this.webViewClient = new ArchitectWebViewClient();
		this.setWebViewClient(webViewClient);

		// enabled JS for HTML
		webSettings.setJavaScriptEnabled(true);

		webSettings.setSupportZoom(true);

		// enable DOM Storage
		webSettings.setDomStorageEnabled(true);
		// remove background
		this.setBackgroundColor(Integer.valueOf("00FFFFFF", 16));

		platformInterface = new ArchitectPlatformInterface(this.activity, this);
		// The second argument is the JavaScript global name. Pages reach each interface under
		// exactly that name, so renaming any of these strings breaks existing pages.
		this.addJavascriptInterface(platformInterface, "__platform");

		// Each interface gets the owning Activity as its context and is registered under its own
		// global name.
		this.geoObjectInterface = new GeoObjectInterface(activity);
		this.addJavascriptInterface(this.geoObjectInterface, "geoObjectInterface");

		this.geoLocationInterface = new GeoLocationInterface(activity);
		this.addJavascriptInterface(this.geoLocationInterface, "geoLocationInterface");

		this.circleInterface = new CircleInterface(activity);
		this.addJavascriptInterface(this.circleInterface, "circleInterface");

		this.drawableInterface = new DrawableInterface(activity);
		this.addJavascriptInterface(this.drawableInterface, "drawableInterface");

		this.drawable2DInterface = new Drawable2DInterface(activity);
		this.addJavascriptInterface(this.drawable2DInterface, "drawable2DInterface");

		this.imageResourceInterface = new ImageResourceInterface(activity);
		this.addJavascriptInterface(this.imageResourceInterface, "imageResourceInterface");

		this.imageDrawableInterface = new ImageDrawableInterface(activity);
		this.addJavascriptInterface(this.imageDrawableInterface, "imageDrawableInterface");

		this.contextInterface = new ContextInterface(activity);
		this.addJavascriptInterface(this.contextInterface, "contextInterface");

		this.debugInterface = new DebugInterface(activity);
		this.addJavascriptInterface(this.debugInterface, "debugInterface");

		this.propertyAnimationInterface = new PropertyAnimationInterface(activity);
		this.addJavascriptInterface(this.propertyAnimationInterface, "propertyAnimationInterface");

		this.actionRangeInterface = new ActionRangeInterface(activity);
		this.addJavascriptInterface(this.actionRangeInterface, "actionRangeInterface");

		this.actionAreaInterface = new ActionAreaInterface(activity);
		this.addJavascriptInterface(this.actionAreaInterface, "actionAreaInterface");

		this.labelInterface = new LabelInterface(activity);
		this.addJavascriptInterface(this.labelInterface, "labelInterface");

		this.soundInterface = new SoundInterface(activity);
		// This view is passed as the listener, so sound events come back to the SoundEventListener
		// methods below. onDestroy, onPauseArchitect and onResumeArchitect depend on this field.
		this.soundManager = new SoundPlayer(this.activity, this);
		this.addJavascriptInterface(this.soundInterface, "soundInterface");

	}

	/**
	 * sets low memory flag.
	 */
	public void onLowMemory() {
		// Stays true until onResumeArchitect. A second low memory call changes nothing.
		this.lowMemory = true;
	}

	/**
	 * Expects a file-name to load from assets (src/main/assets) and injects necessary javascript to load/work.
	 * @param fileName
	 */
	public void loadArchitectFileFromAssets(String fileName) {
		// A null name is ignored silently and the current page stays loaded.
		if(fileName == null) {
			return;
		}

		Document doc = Jsoup.parse(ImageLoaderUtil.readAssetText(fileName, this.getContext()));
		// The script is injected into the parsed DOM before it is serialized. The asset base URL
		// makes relative links resolve inside the assets folder.
		ImageLoaderUtil.injectArchitectScript(doc, this.getContext());

		// destroy all native models
		this.contextInterface.destroyAll();

		// will trigger the initial page-load
		this.loadDataWithBaseURL(assetBaseUrl, doc.html(), mimeType, encoding, null);
	}

	/**
	 * Expects a URL to download in the background and injects necessary javascript to load/work.
	 * @param fileName
	 * @throws java.io.IOException
	 */
	public void loadArchitectFileFromWeb(final String fileName) throws IOException {
		if(fileName == null) return;

		// Jsoup.connect does network I/O, so it runs in the background. onPostExecute runs on the
		// UI thread, where the WebView may be touched.
		CompatUtil.executeAsync(new AsyncTask<Object,Void,Object>(){

			private Document doc;
			private IOException loadException;


			@Override
			protected Void doInBackground(Object... params) {
				try {
					// Fetching and injection both happen off the UI thread. An IOException is kept
					// for onPostExecute instead of propagating.
					this.doc = Jsoup.connect(fileName).get();
					ImageLoaderUtil.injectArchitectScript(this.doc, ArchitectWebView.this.getContext());
					
				} catch (IOException e) {
					loadException = e;
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				
				// Native objects are only destroyed on success. The fetched URL becomes the base,
				// so relative resources resolve against the remote site.
				if(this.doc != null && loadException == null) {
					ArchitectWebView.this.contextInterface.destroyAll();
					ArchitectWebView.this.loadDataWithBaseURL(this.doc.baseUri(), this.doc.html(), mimeType, encoding, null);
				}
				else if(loadException != null) {
					// On failure the current page stays as it was and only a toast is shown.
					loadException.printStackTrace();
					Toast.makeText(getContext(), "invalid URL provided", Toast.LENGTH_LONG).show();
					return;
				}
			}

		}, null);
	}

	/**
	 * Parses the passed html, injects necessary javascript and loads it.
	 * @param html
	 */
	public void loadArchitectFileFromString(String html) {
		Document doc = Jsoup.parse(html);
		ImageLoaderUtil.injectArchitectScript(doc, this.getContext());
		// Unlike the asset and web loaders, this does not call destroyAll, and it uses no base
		// URL, so relative links have nothing to resolve against.
		this.loadDataWithBaseURL(null, doc.html(), mimeType, encoding, null);
	}

	/**
	 * Called when the alignment has changed.
	 *
	 * @param alignmentMatrix
	 * @param orientationAngles
	 * @param azimuth
	 */
	@Override
	public void onDeviceAlignmentChanged(float[] alignmentMatrix,
			float[] orientationAngles,
			float azimuth) {
		// Only the matrix goes to native code; orientationAngles and azimuth are ignored.
		setOrientationMatrix(alignmentMatrix);
	}

	/**
	 * called when device orientation has changed.
	 * @param orientation
	 */
	@Override
	public void onDeviceOrientationChanged(int orientation) {
		// nothing to do here
	}

	/**
	 * called when compass accuracy has changed.
	 * @param accuracy
	 */
	@Override
	public void onCompassAccuracyChanged(int accuracy) {
		// nothing to do here
	}

	/**
	 * log via native stack.
	 * @param messageLevel level
	 * @param message message
	 */
	@Override
	public void log(int messageLevel, String message) {
		// messageLevel is ignored and everything logs at debug level. String.valueOf turns a null
		// message into the text "null".
		Log.d(TAG, String.valueOf(message));
	}

	/**
	 * Will be called if a javascript "alert" message is triggered.
	 * @param message passed message
	 */
	@Override
	public void onJsAlert(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	/**
	 * Returns true if the WebVew rendered initially.
	 * @return true if rendering finished
	 */
	public boolean isLoadingFinished() {
		// False until a page has started and then finished without a navigation pending in
		// between.
		return this.webViewClient.isLoadingFinished();
	}

	/**
	 * This method will load a passed javascript String on the UI thread by handing it over to {@link #loadUrl(String)}.
	 * @param javaScript javascript to load
	 */
	@Override
	public void callJavaScript(final String javaScript) {
		// May be called from any thread. loadUrl has to run on the UI thread, so each call is
		// posted, and calls run in the order they were posted.
		this.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.d(TAG, "JS to load: " + javaScript);
				ArchitectWebView.this.loadUrl("javascript:" + javaScript);
			}
		});
	}

	/**
	 * Caches a javascript call for later use.
	 * @param js cached javascript
	 */
	public void cacheJSCall(final String js) {
		// Duplicates are kept. The web view client flushes the cache when a page finishes and
		// clears it when a navigation overtakes an unfinished page.
		this.jsCache.add(js);
	}

	/**
	 * Calls all cached javascript calls and clears the cache.
	 */
	public void callCachedJS() {
		// The list is not synchronized. Adding to it while this loop runs throws
		// ConcurrentModificationException.
		for(String js : this.jsCache) {
			this.callJavaScript(js);
		}

		// Clearing right after posting is fine, because each posted Runnable already holds its own
		// string.
		this.jsCache.clear();
	}

	/**
	 * Cleares js cache.
	 */
	public void clearJSCache() {
		this.jsCache.clear();
	}

	/**
	 * Gets triggered by JavaScript which wants to load an Image. This method simply delegates
	 * the loading to {@link ImageLoaderUtil}. Nothing is loaded while memory is low.
	 * @param id id
	 * @param src src
	 */
	@Override
	public void loadImage(long id, String src) {
		// Under low memory the request is dropped, not deferred, and nothing retries it after
		// resume.
		if(!lowMemory) {
			ImageLoaderUtil.loadImage(id, src, this.imageResourceInterface, this.imageLoadedListener, this.activity);
		}
	}


	@Override
	public int[] createCircleBitmapAsByteArray(StyleOptionsCircle style) {
		return ImageLoaderUtil.createCircleImage(style);
	}

	@Override
	public BitmapDataWithSize createTextBitmapAsByteArray(String text, StyleOptionsFont styleOptionsFont) {
		return ImageLoaderUtil.createTextImage(text, styleOptionsFont);
	}

	@Override
	public boolean getEndian() {
		return ImageLoaderUtil.isBigEndian();
	}

	/**
	 * Calls JS Trigger.
	 * @param drawableID
	 */
	@Override
	public void onExitFieldOfVision(long drawableID) {
		// These trigger methods call loadUrl directly, not through runOnUiThread, so they must be
		// called on the UI thread. The page must define getObject.
		this.loadUrl("javascript:getObject("+drawableID+").triggers.onExitFieldOfVision()");
	}

	/**
	 * Triggers JS Trigger.
	 * @param drawableID
	 */
	@Override
	public void onEnterFieldOfVision(long drawableID) {
		this.loadUrl("javascript:getObject("+drawableID+").triggers.onEnterFieldOfVision()");
	}

	/**
	 * Triggers loaded trigger.
	 * @param drawableId
	 */
	@Override
	public void onFinishedLoadingImage(long drawableId) {
		this.loadUrl("javascript:getObject("+drawableId+").onLoaded()");
	}

	/**
	 * Triggers Javascript "onClick".
	 * @param drawableId
	 * @return always false
	 */
	@Override
	public boolean onDrawableClick(long drawableId) {
		this.loadUrl("javascript:getObject("+drawableId+").triggers.onClick()");
		// Always returns false, whatever the page does with the click.
		return false;
	}

	/**
	 * Triggers JS onClick
	 * @param drawableId
	 */
	@Override
	public void onClick(long drawableId) {
		this.loadUrl("javascript:getObject("+drawableId+").onClick()");
	}

	/**
	 * Trigges Javascript "onLocation-Drawable"-Trigger.
	 * @param medianLocationID
	 * @param altitude
	 */
	@Override
	public void onLocationChanged(long medianLocationID, double lati, double longi, Double altitude) {
		// Location updates are dropped under low memory. A null altitude gives the two-argument
		// form; for id 7, lat 48.2 and lon 16.37 it runs
		// "getObject(7).onLocationChanged(48.2,16.37)".
		if(!lowMemory) {
			if(altitude != null) {
				this.loadUrl("javascript:getObject(" + medianLocationID + ").onLocationChanged(" + lati +"," + longi +"," + altitude +")");
			}
			else {
				this.loadUrl("javascript:getObject(" + medianLocationID + ").onLocationChanged(" + lati +"," + longi + ")");
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The WebView handles the touch first and its result is what gets returned. The rotation
		// layout, if set, also sees every event.
		boolean ret = super.onTouchEvent(event);
		
		if (this.rotationLayout != null) {
			this.rotationLayout.handleTouchEvent(event);
		}
		return ret;
	}

	public RotationLayout getRotationLayout() {
		return rotationLayout;
	}

	public void setRotationLayout(final RotationLayout rotationLayout) {
		this.rotationLayout = rotationLayout;
	}

	/**
	 * These methods need the "architect" native library loaded before they are called.
	 */
	public native void init(Object webViewInstance);

	public native void setLocation(float latitude, float longitude, float altitude, String type, float accuracy, long timestampInMillis);

	public native void setLocationAltitudeUnknown(float latitude, float longitude, String type, float accuracy, long timestampInMillis);

	public native void setAccelerometerValues(float lpx, float lpy, float lpz);

	public native void setMagnetometerValues(float lpx, float lpy, float lpz);

	public native void setOrientationMatrix(float[] matrix);

	@Override
	public void startVideoPlayerCallback(String videoSource) {
		ImageLoaderUtil.playVideo(activity, videoSource);
	}

	@Override
	public int soundInstantPlayCallback(String url) {
		return this.soundPlayCallback(url);
	}

	@Override
	public int soundInstantPlayLoopCallback(String url, int loopCount) {
		return this.soundPlayLoopCallback(url, loopCount);
	}

	@Override
	public void soundLoadUrlCallback(String url) {
		// Low memory and caching failures both report error id -1 through onSoundError instead of
		// throwing.
		if(!lowMemory) {
			try {
				soundManager.cache(url);
			} catch (Exception e) {
				onSoundError(url, -1, "CACHING ERROR " + e.getMessage());
				e.printStackTrace();
			}
		}
		else {
			onSoundError(url, -1, "LOW MEMORY ERROR ");
		}
	}

	@Override
	public int soundPlayCallback(String url) {
		return soundManager.play(url);
	}

	@Override
	public void soundStopCallback(int soundId) {
		soundManager.stop(soundId);
	}

	@Override
	public int soundPlayLoopCallback(String url, int loopCount) {
		return soundManager.play(url, loopCount);
	}

	@Override
	public void soundDestroyCallback(String url) {
		soundManager.unload(url);
	}

	@Override
	public native void onSoundFinishedLoading(String url);

	@Override
	public void onSoundStartsPlaying(String url, int streamId, int loopCount) {
		//nothing to do here
	}

	@Override
	public native void onSoundFinishedPlaying(String url, int streamId);

	@Override
	public native void onSoundError(String url, int errorId, String errorMsg);

	/**
	 * Will rotate the x/y coordinates passed from the touch input field to screen coordinates.
	 * @param x screen x
	 * @param y screen y
	 * @return an array of size 2; first cell is in x, second in y
	 */
	@SuppressWarnings("deprecation")
	private int[] rotateCoordinates(int x, int y) {
		// Input is scaled by display density into pixels, then rotated by the value of
		// rotationHandler.size(), which is compared with Surface.ROTATION_*. With density 2.0,
		// width 1080, ROTATION_90 and x=100, y=50, the result is (1080-100, 200) = (980, 200).
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float scale = metrics.density;
		
		if(rotationHandler != null) {
			switch(this.rotationHandler.size()) {
			case Surface.ROTATION_0:
				return new int[]{(int)(x * scale), (int)(y * scale)};
			case Surface.ROTATION_90:
				return new int[]{(int)(metrics.widthPixels - (y * scale)), (int)(x * scale)};
			case Surface.ROTATION_180:
				return new int[]{(int)(metrics.widthPixels - (x * scale)), metrics.heightPixels - (int)(y * scale)};
			case Surface.ROTATION_270:
				return new int[]{(int)(y * scale), metrics.heightPixels - (int)(x * scale)};
			}
		}
		
		// A null handler or an unmatched value falls back to the unrotated scaling of ROTATION_0.
		return new int[]{(int)(x * scale), (int)(y * scale)};
	}

	/**
	 * Delegates a onArViewClick from the ArchitectView to the SDK Core.
	 * The screen coordinates are rotated according to screen rotation
	 * before they are passed to the native stacl.
	 * @param screenX x screen coordinate
	 * @param screenY y screen coordinate
	 */
	public void onARViewClick(int screenX, int screenY) {
		// Screen coordinates are rotated before they are handed on, so callers pass raw view
		// coordinates.
		int[] rotatedCoords = this.rotateCoordinates(screenX, screenY);

		PVRShell.SetTouch(rotatedCoords[0], rotatedCoords[1], true);
		PVRShell.KeyPressed(PVRShell.KeyNameACTION1);
	}

	@Deprecated
	public DrawableInterface getDrawableInterface() {
		return drawableInterface;
	}

	@Deprecated
	public GeoObjectInterface getGeoObjectInterface() {
		return geoObjectInterface;
	}

	@Deprecated
	public GeoLocationInterface getGeoLocationInterface() {
		return geoLocationInterface;
	}

	@Deprecated
	public CircleInterface getCircleInterface() {
		return circleInterface;
	}

	@Deprecated
	public Drawable2DInterface getDrawable2DInterface() {
		return drawable2DInterface;
	}

	@Deprecated
	public void setImageLoadedListener(ImageCallback imageLoadedListener) {
		this.imageLoadedListener = imageLoadedListener;
	}

	@Deprecated
	public ImageDrawableInterface getImageDrawableInterface() {
		return this.imageDrawableInterface;
	}

	@Deprecated
	public ImageResourceInterface getImageInterface() {
		return this.imageResourceInterface;
	}

	@Deprecated
	public PropertyAnimationInterface getPropertyAnimationInterface() {
		return propertyAnimationInterface;
	}

	@Deprecated
	public ActionRangeInterface getActionRangeInterface() {
		return this.actionRangeInterface;
	}

	@Deprecated
	public ActionAreaInterface getActionAreaInterface() {
		return this.actionAreaInterface;
	}

	@Deprecated
	public ContextInterface getContextInterface() {
		return this.contextInterface;
	}

	@Deprecated
	public DebugInterface getDebugInterface() {
		return this.debugInterface;
	}

	/**
	 * Null is allowed and makes clicks use unrotated coordinates.
	 */
	public void setRotationHandler(Sized rotationHandler) {
		this.rotationHandler = rotationHandler;
	}

	@Deprecated
	public SoundInterface getSoundInterface() {
		return this.soundInterface;
	}

	@Deprecated
	public LabelInterface getLabelInterface() {
		return this.labelInterface;
	}

	/**
	 * The client is created in setup(), so after construction registration always reaches it.
	 * Duplicates are ignored there.
	 */
	public void registerUrlHandler(ArchitectUrlListener listener) {
		if(this.webViewClient != null) {
			this.webViewClient.registerUrlHandler(listener);
		}
	}

}
