/*
 * Checks that RotationLayout turns its children by a Surface rotation: it measures with the sides
 * swapped, draws through a turned canvas and maps touches into and out of the turned frame. It
 * also covers autorotation through a ListenerRegistry of SensorCallback objects, orientation
 * listeners, and a bottom menu view hidden by the end of a touch.
 */
package com.evvivo.tools;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.evvivo.architect.Host;
import com.evvivo.tools.views.RotationLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ListenerRegistry;
import unnamed.SensorCallback;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RotationLayoutTest {

	private Activity activity;
	private RotationLayout layout;
	private View child;

	@Before
	public void setUp() {
		activity = Host.activity();
		layout = new RotationLayout(activity);
		child = new View(activity);
		layout.addView(child, new FrameLayout.LayoutParams(200, 100));
	}

	private void measureAndLayout() {
		// AT_MOST 1000 lets the layout wrap its single 200 by 100 child.
		int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
		layout.measure(spec, spec);
		layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
	}

	private static MotionEvent touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	@Test
	public void childrenAreMeasuredLaidOutAndDrawnTurned() {
		measureAndLayout();
		assertEquals(200, layout.getMeasuredWidth());
		assertEquals(100, layout.getMeasuredHeight());

		layout.setRotation(Surface.ROTATION_90);
		measureAndLayout();
		// At 90 degrees the layout reports the child's sides swapped, while the child keeps its
		// own 200 by 100.
		assertEquals(100, layout.getMeasuredWidth());
		assertEquals(200, layout.getMeasuredHeight());
		assertEquals(200, child.getWidth());
		assertEquals(100, child.getHeight());

		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888));
		layout.dispatchDraw(canvas);
		float[] origin = { 0f, 0f };
		canvas.getMatrix().mapPoints(origin);
		// The canvas is turned 90 degrees and moved right by the layout's 100 pixel width, so the
		// child's origin lands at (100, 0).
		assertEquals(100f, origin[0], 0.01f);
		assertEquals(0f, origin[1], 0.01f);
	}

	@Test
	public void touchesAreMappedBothWays() {
		layout.setRotation(Surface.ROTATION_90);
		measureAndLayout();
		MotionEvent rotated = layout.toRotated(touch(MotionEvent.ACTION_DOWN, 10f, 20f));
		// Trace: with the 100 pixel high child, (x, y) maps to (y, 100 - x), so (10, 20) becomes
		// (20, 90).
		assertEquals(20f, rotated.getX(), 0f);
		assertEquals(90f, rotated.getY(), 0f);

		for (int rotation : new int[] { Surface.ROTATION_0, Surface.ROTATION_90, Surface.ROTATION_180, Surface.ROTATION_270 }) {
			layout.setRotation(rotation);
			// toUnrotated undoes toRotated for every rotation.
			MotionEvent back = layout.toUnrotated(layout.toRotated(touch(MotionEvent.ACTION_DOWN, 10f, 20f)));
			assertEquals(10f, back.getX(), 0f);
			assertEquals(20f, back.getY(), 0f);
		}
	}

	@Test
	public void autorotateAndOrientationListeners() {
		List<SensorCallback> registered = new ArrayList<SensorCallback>();
		ListenerRegistry registry = new ListenerRegistry() {
			@Override
			public void addListener(SensorCallback listener) {
				registered.add(listener);
			}

			@Override
			public void removeListener(SensorCallback listener) {
				registered.remove(listener);
			}
		};
		List<Integer> orientations = new ArrayList<Integer>();
		layout.addOrientationListener(orientations::add);

		layout.onDeviceOrientationChanged(Surface.ROTATION_90);
		// While autorotation is off, device changes are ignored; size() reports the current
		// rotation.
		assertEquals(Surface.ROTATION_0, layout.size());
		layout.setAutorotate(true, registry);
		assertEquals(1, registered.size());
		registered.get(0).onDeviceOrientationChanged(Surface.ROTATION_90);
		// A repeated orientation turns the layout once and notifies the listener once, with
		// ROTATION_90's value 1.
		registered.get(0).onDeviceOrientationChanged(Surface.ROTATION_90);
		assertEquals(Surface.ROTATION_90, layout.size());
		assertEquals("[1]", orientations.toString());

		layout.setAutorotate(false, registry);
		// Turning autorotation off removes the callback from the registry, and device changes are
		// ignored again.
		assertTrue(registered.isEmpty());
		layout.onDeviceOrientationChanged(Surface.ROTATION_180);
		assertEquals(Surface.ROTATION_90, layout.size());
	}

	@Test
	public void bottomMenuIsShownAndHiddenByAnEndingTouch() {
		// Setting a menu shows it at once as a second child.
		layout.setMenuView(new View(activity), activity);
		assertTrue(layout.isMenuShown());
		assertEquals(2, layout.getChildCount());

		layout.handleTouchEvent(touch(MotionEvent.ACTION_DOWN, 5f, 5f));
		assertTrue(layout.isMenuShown());
		// A down touch leaves the menu shown; the up hides it and removes the child.
		layout.handleTouchEvent(touch(MotionEvent.ACTION_UP, 5f, 5f));
		assertFalse(layout.isMenuShown());
		assertEquals(1, layout.getChildCount());
	}
}
