/*
 * Drives CameraPreview with Robolectric's shadow camera, measuring and laying it out and then
 * calling its surface callbacks by hand. Once its surface is created and changed, the preview
 * holds a started camera. That camera's preview size comes from the parameters given to
 * setCameraParams, and the preview releases it when the surface is destroyed.
 */
package com.evvivo.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;

import com.evvivo.architect.Host;
import com.evvivo.tools.views.CameraPreview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraPreviewTest {

	/**
	 * Opens and releases a camera only to get a Parameters object, then replaces its preview sizes
	 * with 16:9 ones of the given widths; a width of 960 gives 960 by 540.
	 */
	private static Camera.Parameters parameters(int... widths) {
		Camera camera = Camera.open();
		Camera.Parameters params = camera.getParameters();
		camera.release();
		shadowOf(params).initSupportedPreviewSizes();
		for (int width : widths) {
			shadowOf(params).addSupportedPreviewSize(width, width * 9 / 16);
		}
		return params;
	}

	/** A preview sized and placed away from the corner by its parent and shown on its surface; returns its camera. */
	private static Camera show(CameraPreview preview, int width, int height) {
		preview.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		preview.layout(10, 400, 10 + width, 400 + height);
		// The holder and the camera are private, so they are read by reflection.
		SurfaceHolder holder = ReflectionHelpers.getField(preview, "surfaceHolder");
		preview.surfaceCreated(holder);
		preview.surfaceChanged(holder, 0, width, height);
		return ReflectionHelpers.getField(preview, "camera");
	}

	@Before
	public void setUp() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		// The back camera is mounted at 90 degrees, which the display orientation asserts below.
		info.orientation = 90;
		ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
	}

	@Test
	public void landscapePreviewStartsAndTheCameraGoesWithTheSurface() {
		CameraPreview preview = new CameraPreview(Host.activity());
		preview.setCameraParams(parameters(640, 960, 1280));
		Camera camera = show(preview, 800, 480);

		assertTrue(shadowOf(camera).isPreviewing());
		Camera.Parameters params = camera.getParameters();
		assertEquals("landscape", params.get("orientation"));
		assertEquals(90, shadowOf(camera).getDisplayOrientation());
		// For an 800 by 480 view, 640 is too narrow and 960 is picked over 1280; the surface is
		// then laid out at the preview's 960 by 540, not at the view's size.
		assertEquals(960, params.getPreviewSize().width);
		View surface = preview.getChildAt(0);
		assertEquals("0 0 960 540", surface.getLeft() + " " + surface.getTop() + " " + surface.getRight() + " " + surface.getBottom());

		preview.surfaceDestroyed(ReflectionHelpers.getField(preview, "surfaceHolder"));
		assertTrue(shadowOf(camera).isReleased());
		// Destroying the surface releases the camera and clears the field.
		assertNull(ReflectionHelpers.getField(preview, "camera"));
	}

	@Test
	public void portraitPreviewTakesTheClosestSizeWhenNoneIsWideEnough() {
		CameraPreview preview = new CameraPreview(Host.activity());
		preview.setCameraParams(parameters(320, 640));
		Camera camera = show(preview, 480, 800);

		Camera.Parameters params = camera.getParameters();
		assertEquals("portrait", params.get("orientation"));
		assertEquals("90", params.get("rotation"));
		assertEquals(90, shadowOf(camera).getDisplayOrientation());
		// Neither 320 nor 640 reaches the 800 pixel side, so the closest, 640, is used.
		assertEquals(640, params.getPreviewSize().width);
	}

	@Test
	public void previewStartsWithTheCamerasOwnSizeWithoutParameters() {
		// Without setCameraParams the camera keeps its own preview size and still starts.
		Camera camera = show(new CameraPreview(Host.activity()), 800, 480);
		assertTrue(shadowOf(camera).isPreviewing());
	}
}
