/*
 * Hosts the native shell renderer in a GLSurfaceView that requests OpenGL ES 2 with an 8-bit RGBA,
 * 16-bit depth config on a translucent surface, through its own EGL context and window surface
 * factories. The first context creation initialises the shell, each new surface calls the native
 * InitView, and every frame calls the native RenderScene once enableRendering has been called.
 * Each surface change sets the viewport, sends a field of view derived from the camera parameters
 * when they are set, and records the new size. Touch and key events go to the shell, and
 * destroying a context releases the native view first.
 */
package com.evvivo.architect;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

class PVRShellView extends GLSurfaceView {

	public final static String TAG = "PVRShellView";

	private final PVRShell shell;
	/**
	 * Guards shell.initialise so it runs only for the first EGL context this view creates; later
	 * context creations skip it.
	 */
	private boolean contextInitialised = false;
	
	/**
	 * Read on the GL thread in onDrawFrame; until enableRendering sets it, frames skip the native
	 * render call.
	 */
	public boolean renderEnabled = false;
	
	/**
	 * Camera-reported angles, in degrees, are trusted only inside these ranges; otherwise the
	 * defaults are used.
	 */
	private final static float DEFAULT_HORIZONTAL_AOV = 54.0f;
	private final static float MIN_HORIZONTAL_AOV = 40.0f;
	private final static float MAX_HORIZONTAL_AOV = 60.0f;
	
	private final static float DEFAULT_VERTICAL_AOV = 42.0f;
	private final static float MIN_VERTICAL_AOV = 30.0f;
	private final static float MAX_VERTICAL_AOV = 50.0f;
	
	/**
	 * Stays null until setCameraParameters is called, and while it is null onSurfaceChanged sends
	 * no field of view.
	 */
	private Camera.Parameters cameraParameters;
		
	private float horizontalViewAngle;
	private float verticalViewAngle;
	

	public PVRShellView(final Context context) {
		this(context, null);
	}

	public PVRShellView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		this.shell = new PVRShell(context);
		
		this.setEGLWindowSurfaceFactory(new WindowSurfaceFactory());
		this.setEGLContextFactory(new ContextFactory());
		this.setEGLContextClientVersion(2);
		// The custom factories and the config chooser must be installed before setRenderer, which
		// GLSurfaceView requires.
		this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		this.setRenderer(new Renderer());

		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
	}
	
	public void enableRendering() {
        this.renderEnabled = true;
    }
	
	public void setCameraParameters(final Camera.Parameters parameters) {
		this.cameraParameters = parameters;
	}

	/**
	 * Keeps the camera angles only if both are reported and both lie in range. Otherwise the
	 * horizontal angle becomes 54 and the vertical one follows the preview aspect: a 640x480
	 * preview gives 54 * 480 / 640 = 40.5, and with no preview size it falls back to 42.
	 */
	private void updateFieldOfView() {
		
		boolean validAOV = false;
		
		if (this.cameraParameters != null) {
			
			this.horizontalViewAngle = this.cameraParameters.getHorizontalViewAngle();
			this.verticalViewAngle = this.cameraParameters.getVerticalViewAngle();
			
			if (this.horizontalViewAngle == -1 || this.verticalViewAngle == -1) {
				// angles not reported by the camera, defaults are used below
			} else if  (this.horizontalViewAngle >= MIN_HORIZONTAL_AOV 
					&& this.horizontalViewAngle <= MAX_HORIZONTAL_AOV
					&& this.verticalViewAngle >= MIN_VERTICAL_AOV
					&& this.verticalViewAngle <= MAX_VERTICAL_AOV ) {
				// all good
				validAOV = true;
			} else {
				Log.d(TAG, "Untrustable Angle Of View - AOV-H: " + this.horizontalViewAngle + ", AOV-V: " + this.verticalViewAngle);
			}
		}
		
		if (!validAOV) {
			this.horizontalViewAngle = DEFAULT_HORIZONTAL_AOV;
			
			if (this.cameraParameters == null || this.cameraParameters.getPreviewSize() == null) {
				this.verticalViewAngle = DEFAULT_VERTICAL_AOV;
			} else {
				// The float angle times the int height gives a float before the division, so no
				// integer truncation happens.
				this.verticalViewAngle = this.horizontalViewAngle 
						* this.cameraParameters.getPreviewSize().height
						/ this.cameraParameters.getPreviewSize().width;
			}
		}
		
		Log.d(TAG, "FOV Values: Vertical: " + this.verticalViewAngle + " Horizontal: " + this.horizontalViewAngle);
	}
	
	public void destroy() {
		this.shell.destroy();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Always returns true, since the shell consumes every touch but acts only on ACTION_UP.
		return this.shell.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The keyCode argument is ignored; the shell reads the code from the event and returns
		// false for keys it does not map.
		return this.shell.onKeyDown(event);
	}
	

	class ContextFactory implements EGLContextFactory {

		/**
		 * The first constant is the EGL attribute key for the client version, and the second is
		 * the value 2 requested for it.
		 */
		private static final int CONTEXT_CLIENT_VERSION = 0x3098; // missing in
																	// EGL10
		private static final int EGL_CONTEXT_CLIENT_VERSION = 2;

		@Override
		public EGLContext createContext(final EGL10 egl, final EGLDisplay display, final EGLConfig config) {

			if (!PVRShellView.this.contextInitialised) {
				PVRShellView.this.contextInitialised = true;
				// Throws a RuntimeException if native Init or InitApplication fails, which
				// propagates out of createContext.
				PVRShellView.this.shell.initialise();
			}

			final int attribs[] = new int[32];

			int i = 0;

			// The last slot is preset to EGL_NONE, but the list actually ends at index i below.
			attribs[31] = EGL10.EGL_NONE;

			// The client version 2 attribute is requested only when the native build defines
			// BUILD_OGLES2; otherwise the list holds only the terminator.
			if (PVRShellView.this.shell.IsDefinedNative("BUILD_OGLES2")) { //$NON-NLS-1$
				attribs[i++] = CONTEXT_CLIENT_VERSION;
				attribs[i++] = EGL_CONTEXT_CLIENT_VERSION;
			}

			attribs[i] = EGL10.EGL_NONE;

			return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribs);
		}

		@Override
		public void destroyContext(final EGL10 egl, final EGLDisplay display, final EGLContext context) {
 			// The native view is released before the EGL context it used is destroyed.
 			PVRShellView.this.shell.ReleaseViewNative();
			egl.eglDestroyContext(display, context);
		}

	}

	class WindowSurfaceFactory implements EGLWindowSurfaceFactory {
		@Override
		public EGLSurface createWindowSurface(final EGL10 egl, final EGLDisplay display, final EGLConfig config,
				final Object nativeWindow) {

			final int[] values = new int[1];
			// Both queries write into the same slot, so only the config ID from the second query
			// reaches prefConfig.
			egl.eglGetConfigAttrib(display, config, EGL10.EGL_BUFFER_SIZE, values);
			egl.eglGetConfigAttrib(display, config, EGL10.EGL_CONFIG_ID, values);

			PVRShellView.this.shell.SetIntNative(PVRShell.prefConfig, values[0]);

			// A null attribute list creates the window surface with default attributes.
			return egl.eglCreateWindowSurface(display, config, nativeWindow, null);
		}

		@Override
		public void destroySurface(final EGL10 egl, final EGLDisplay display, final EGLSurface surface) {
			egl.eglDestroySurface(display, surface);
		}
	}

	class Renderer implements GLSurfaceView.Renderer {

		public void onDrawFrame(final GL10 gl) {
			
			if (!PVRShellView.this.renderEnabled) {
            	return;
            }
			
			PVRShellView.this.shell.RenderSceneNative();
		}

		public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {			
			// Runs on the GL thread for every new surface, so the native view is set up again
			// after each surface loss.
			PVRShellView.this.shell.InitViewNative();
		}

		public void onSurfaceChanged(final GL10 gl, final int width, final int height) {					
			gl.glViewport(0, 0, width, height);		
			
			if (cameraParameters != null) {
				updateFieldOfView();
				
				float fieldOfView = 0.0f;
				// In landscape the vertical angle is sent unchanged. In portrait it is scaled by
				// height / width: 42 degrees on 720x1280 gives 42 * 1280 / 720 ≈ 74.7.
				if(width > height) {
					fieldOfView = verticalViewAngle;
				} else {
					fieldOfView = verticalViewAngle * (float)height / (float)width; //set vertical fov
				}
				PVRShellView.this.shell.setFieldOfViewNative(fieldOfView);
			}
			
			// These values override the display-metric size written during initialise with the
			// actual surface size.
			PVRShellView.this.shell.SetIntNative(PVRShell.prefWidth, width);
			PVRShellView.this.shell.SetIntNative(PVRShell.prefHeight, height);
		}
	}
}
