package com.evvivo.tools.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import unnamed.CompatUtil;

public class CameraPreview extends FrameLayout implements SurfaceHolder.Callback {

	protected Camera camera;

	protected SurfaceHolder surfaceHolder;

	SurfaceView surfaceView;

	protected boolean previewing = false;

	/** Debugging tag. */
	private final String TAG = "Preview";
	
	/** The surface sizes supported by the device. */
	List<Size> supportedPreviewSizes;
	
	Size previewSize;

	/**
	 * Instantiates a new camera preview.
	 * 
	 * @param context
	 *            the context
	 */
	public CameraPreview(final Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Instantiates a new camera preview.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attribute set
	 */
	public CameraPreview(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Instantiates a new camera preview.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attribute set
	 * @param defStyle
	 *            the style
	 */
	public CameraPreview(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * This method creates the preview surface and registers for its callbacks.
	 * 
	 * @param context
	 *            the application context
	 */
	protected void initView(final Context context) {
		setBackgroundColor(Color.TRANSPARENT);

		surfaceView = new SurfaceView(context);
		addView(surfaceView);

		// Install a SurfaceHolder.Callback so we get notified when the android surface is created, changed and destroyed.
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// Push buffers are needed for the camera to draw into this surface on older API levels.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}	

	/**
	 * This method reads the supported preview sizes from the camera parameters.
	 * 
	 * @param parameters
	 *            the camera parameters
	 */
	public void setCameraParams(Camera.Parameters parameters) {
		if (parameters != null) {
			this.supportedPreviewSizes = parameters.getSupportedPreviewSizes();
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);

		// The longer side is always passed as the first argument, so the choice does not depend on
		// portrait or landscape.
		if (supportedPreviewSizes != null) {
			if (width > height) {
				this.previewSize = chooseOptimalSize(supportedPreviewSizes, width, height);
			} else {
				this.previewSize = chooseOptimalSize(supportedPreviewSizes, height, width);
			}
		}
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		if (changed && getChildCount() > 0) {
			super.onLayout(changed, l, t, r, b);
			for (int i = 0; i < getChildCount(); i++) {
				final View child = getChildAt(i);

				int proposedWidth = r - l;
				int proposedHeight = b - t;
				if (proposedHeight > proposedWidth) {
					// always treat the longer side as the width
					proposedWidth = b - t;
					proposedHeight = r - l;
				}

				int previewWidth = proposedWidth;
				int previewHeight = proposedHeight;
				if (previewSize != null) {
					previewWidth = previewSize.width;
					previewHeight = previewSize.height;
				}

				// A preview narrower than the view is scaled up to the view's width with its
				// height kept in ratio; for example 640x480 in a 800-wide view becomes 800x600.
				if (previewWidth < proposedWidth) {
					previewHeight = (int) (previewHeight * ((float) proposedWidth / previewWidth));
					previewWidth = proposedWidth;
				}

				// In portrait the computed width and height are swapped back so the child covers
				// the taller side; the child is placed at this view's own origin.
				if (b - t > r - l) {
					child.layout(0, 0, previewHeight, previewWidth);
				} else {
					child.layout(0, 0, previewWidth, previewHeight);
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		// The Surface has been created, acquire the camera and tell it where to draw.
		try {
			// The camera is opened here and released in surfaceDestroyed, so it is held only while
			// the surface exists.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
		} catch (final Exception exception) {
			Log.e(TAG, "Exception caused by setPreviewDisplay()", exception);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
		// Surface will be destroyed when we return, so stop the preview.
		if (camera != null) {
			camera.stopPreview();
			previewing = false;
			camera.release();
			camera = null;
		}
	}

	private Size chooseOptimalSize(List<Size> sizes, int w, int h) {
		if (sizes == null)
			return null;

		Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		// Only width is matched against the longer side.
		int targetWidth = h;
		if (w > h) {
			targetWidth = w;
		}

		// Prefer the smallest size whose width is at least the target
		for (Size size : sizes) {
			// Keeps the narrowest supported width that is at least the longer target side; for
			// example with a target of 800 and widths 640, 960 and 1280, 960 is chosen.
			if ((size.width) - targetWidth < minDiff  && (size.width) - targetWidth >= 0) {
				optimalSize = size;
				minDiff = Math.abs(size.width - targetWidth);
			}
		}

		// Otherwise take the size whose width is closest to the target
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Size size : sizes) {
				if (Math.abs(size.width - targetWidth) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.width - targetWidth);
				}
			}
		}
		return optimalSize;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format, final int w, final int h) {
		if (camera == null) {
			return;
		}

		// The preview must be stopped before its parameters can be changed, then restarted at the
		// end.
		if (previewing) {
			camera.stopPreview();
		}

		Camera.Parameters params = camera.getParameters();

		// Orientation is decided from the view's own shape: taller than wide is treated as
		// portrait.
		if (this.getWidth() < this.getHeight()) {
			// portrait setup
			params.set("orientation", "portrait");
			// the rotation is not set on API level 7
			if (Build.VERSION.SDK_INT != Build.VERSION_CODES.ECLAIR_MR1) {
				params.set("rotation", 90);
			}
			CompatUtil.setCameraOrientation((Activity) getContext(), Camera.CameraInfo.CAMERA_FACING_BACK, this.camera, 90);

		} else {
			// landscape setup
			params.set("orientation", "landscape");
			// the rotation is not set on API level 7
			if (Build.VERSION.SDK_INT != Build.VERSION_CODES.ECLAIR_MR1) {
				params.set("rotation", 0);
			}
			CompatUtil.setCameraOrientation((Activity) getContext(), Camera.CameraInfo.CAMERA_FACING_BACK, this.camera, 0);
		}
		// The size that onMeasure picked from parameters set through setCameraParams; without
		// them the camera keeps its own.
		if (previewSize != null) {
			params.setPreviewSize(previewSize.width, previewSize.height);
		}

		requestLayout();

		camera.setParameters(params);
        camera.startPreview();
		previewing = true;
	}

	/**
	 * This method returns whether the camera preview is supported for this android device or not.
	 * 
	 * @return if this is true, the camera preview is supported
	 */
	public static final boolean isPreviewSupported() {
		// Camera preview is reported as unsupported only on Sony Ericsson models starting with x10
		// or e15 running API level 10.
		final boolean supported = !(Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1 && (Build.MODEL.toLowerCase().startsWith("x10") || Build.MODEL.toLowerCase().startsWith(
				"e15")) && Build.MANUFACTURER.equals("Sony Ericsson"));
		return supported;
	}
}
