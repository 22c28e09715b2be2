package com.evvivo.architect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * configuration shell used during RenderThread execution
 * 
 */
@SuppressWarnings("nls")
class PVRShell {

	/**
	 * Native entry points of the engine. initialise() runs Init, then the paths and size, then
	 * InitApplication, in that order.
	 */
	private static native boolean Init();

	private static native boolean InitApplication();

	private static native boolean InitView();

	private static native boolean RenderScene();

	private static native boolean ReleaseView();

	private static native boolean QuitApplication();

	private static native boolean IsDefined(String name);

	private static native boolean GetBool(int name);

	private static native int GetInt(int name);

	private static native boolean SetInt(int name, int value);

	private static native boolean SetString(int name, String string);

	private static native boolean SetReadPath(String path);

	private static native boolean SetWritePath(String path);
	
	private static native void SetFieldOfView(float fov);

	public static native void SetTouch(float fX, float fY, boolean bPress);
	
	public static native void KeyPressed(int iKeyCode);

	/**
	 * Identifiers passed as the name argument of SetInt, GetInt and GetBool. They are not indices
	 * into any Java array.
	 */
	public final static int prefAppName = 0;
	public final static int prefZbufferContext = 5;
	public final static int prefStencilBufferContext = 8;
	public final static int prefWidth = 2;
	public final static int prefHeight = 3;
	public final static int prefFSAAMode = 9;
	public final static int prefColorBPP = 11;
	public final static int prefDepthBPP = 12;
	public final static int prefConfig = 18;
	public final static int prefRequestedConfig = 19;

	
	/**
	 * Engine key codes that are passed to KeyPressed.
	 */
	public final static int KeyNameQUIT = 1;
	public final static int KeyNameSELECT = 2;
	public final static int KeyNameACTION1 = 3;
	public final static int KeyNameACTION2 = 4;
	public final static int KeyNameUP = 5;
	public final static int KeyNameDOWN = 6;
	public final static int KeyNameLEFT = 7;
	public final static int KeyNameRIGHT = 8;
	public final static int KeyNameScreenshot = 9;

	
	private final Context ctx;

	public PVRShell(final Context ctx) {
		this.ctx = ctx;		
	}

	/**
	 * calls all major methods to initialize application data.
	 */
	public void initialise() {

		// Init must succeed before any path or size is set, and InitApplication runs last so it
		// sees those values.
		final ApplicationInfo info = this.ctx.getApplicationInfo();

		if (!PVRShell.Init()) {
			throw new RuntimeException("Failed to initialise PVRShell");
		}

		final String fileDir = info.dataDir + "/files/"; //$NON-NLS-1$

		// The write path is the app data directory and the read path is its files subdirectory.
		// Both end with a slash.
		PVRShell.SetWritePath(info.dataDir + "/"); //$NON-NLS-1$
		PVRShell.SetReadPath(fileDir);

		final DisplayMetrics metrics = new DisplayMetrics();

		final WindowManager wm = (WindowManager) this.ctx.getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();

		display.getMetrics(metrics);

		// This is the full display size, taken before any GL surface exists.
		// PVRShellView.onSurfaceChanged overwrites it with the real surface size.
		PVRShell.SetInt(prefWidth, metrics.widthPixels);
		PVRShell.SetInt(prefHeight, metrics.heightPixels);

		if (!PVRShell.InitApplication()) {
			throw new RuntimeException("Failed to initialise application");
		}
	}

	/**
	 * destroys PVR shell
	 * @return true on success
	 */
	public boolean destroy() {
		// The native result is returned unchanged and not checked here.
		return PVRShell.QuitApplication();
	}

	/**
	 * handles touch event
	 * @param event
	 * @return true if no further handling is necessary
	 */
	public boolean onTouchEvent(final MotionEvent event) {
		// Only ACTION_UP is forwarded, as a touch at the lift point followed by an ACTION1 key
		// press. Every event is reported as handled.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			PVRShell.SetTouch(event.getX(), event.getY(), true);
			PVRShell.KeyPressed(KeyNameACTION1);
		}

		return true;
	}

	/**
	 * this is used to map key events to the keymap of the underlying engine.
	 * @param event
	 * @return false if the key is not mapped, true otherwise
	 */
	public boolean onKeyDown(final KeyEvent event) {
		// Events that are not ACTION_DOWN are not forwarded but still return true, so they count
		// as consumed. Only unmapped codes in ACTION_DOWN return false.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_SHIFT_LEFT:
					PVRShell.KeyPressed(KeyNameACTION2);
					break;
				case KeyEvent.KEYCODE_S:
					PVRShell.KeyPressed(KeyNameScreenshot);
					break;
				case KeyEvent.KEYCODE_SPACE:
					PVRShell.KeyPressed(KeyNameACTION1);
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					PVRShell.KeyPressed(KeyNameSELECT);
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					PVRShell.KeyPressed(KeyNameUP);
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					PVRShell.KeyPressed(KeyNameDOWN);
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					PVRShell.KeyPressed(KeyNameLEFT);
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					PVRShell.KeyPressed(KeyNameRIGHT);
					break;

				default:
					return false;
			}
		}

		return true;
	}

	// ----------------------------------------------------------------------------------------------------
	// encapsulated calls to native methods
	// ----------------------------------------------------------------------------------------------------

	/**
	 * @return true on success
	 */
	public boolean InitViewNative() {
		return PVRShell.InitView();
	}

	/**
	 * @return true on success
	 */
	public boolean RenderSceneNative() {
		return PVRShell.RenderScene();
	}

	/**
	 * @return true on success
	 */
	public boolean ReleaseViewNative() {
		return PVRShell.ReleaseView();
	}
	
	/**
	 * @param name
	 * @return true on success
	 */
	public boolean IsDefinedNative(final String name) {
		return PVRShell.IsDefined(name);
	}
	
	/**
	 * @param name
	 * @param value
	 * @return true on success
	 */
	public boolean SetIntNative(final int name, final int value) {
		return PVRShell.SetInt(name, value);
	}

	/**
	 * @return the integer value of the given preference
	 */
	public int GetIntNative(final int name) {
		return PVRShell.GetInt(name);
	}

	/**
	 * @param name
	 * @return true on success
	 */
	public boolean GetBoolNative(final int name) {
		return PVRShell.GetBool(name);
	}

	public void setFieldOfViewNative(final float fov) {
		PVRShell.SetFieldOfView(fov);
	}
}
