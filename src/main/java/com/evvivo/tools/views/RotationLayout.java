package com.evvivo.tools.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;

import unnamed.ListenerRegistry;
import unnamed.SensorCallback;
import unnamed.Sized;

public class RotationLayout extends FrameLayout implements Sized, SensorCallback {

	private static final String TAG = "RotationLayout";
    private final Context context;
	private boolean autorotate = false;
	private int orientation = 0;
	private boolean menuShown = false;
	private FrameLayout menuContainer;
	private final ArrayList<OrientationListener> orientationListeners;

	/**
	 * Instantiates a new RotationLayout.
	 * 
	 * @param context
	 */
	public RotationLayout(final Context context) {
		super(context);
		this.context = context;
		orientationListeners = new ArrayList<OrientationListener>();
	}

	public RotationLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		orientationListeners = new ArrayList<OrientationListener>();
	}

	public RotationLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		orientationListeners = new ArrayList<OrientationListener>();
	}

	private void applyAutorotate(final boolean enable, final ListenerRegistry registry) {
		if (enable) {
			registry.addListener(this);
		} else {
			registry.removeListener(this);
		}
	}

	/* (non-Javadoc)
	 * @see unnamed.SensorCallback#onDeviceAlignmentChanged(float[], float[], float)
	 */
	@Override
	public void onDeviceAlignmentChanged(final float[] alignmentMatrix, final float[] orientationAngles, final float azimuth) {
		// blank
	}

	/* (non-Javadoc)
	 * @see unnamed.SensorCallback#onDeviceOrientationChanged(int)
	 */
	@Override
	public void onDeviceOrientationChanged(final int orientation) {
		// Orientation events are applied only while autorotate is on.
		if (autorotate) {
			setRotation(orientation);
		}
	}

	/* (non-Javadoc)
	 * @see unnamed.SensorCallback#onCompassAccuracyChanged(int)
	 */
	@Override
	public void onCompassAccuracyChanged(final int accuracyPercentage) {
		// blank
	}
	
	/* (non-Javadoc)
	 * @see unnamed.Sized#size()
	 */
	@Override
	public int size() {
		// The Sized value reported is the current rotation.
		return orientation;
	}
	
	/**
	 * Set rotation by using rotation value.
	 * 
	 * @param orientation
	 */
	public void setRotation(int orientation) {
		// Layout, redraw and listener notification happen only when the value actually changes.
		if (this.orientation != orientation) {
			this.orientation = orientation;
			requestLayout();
			invalidate();
			notifyOrientationListeners();
		}
	}

	/**
	 * Set auto-rotation by registering with the given registry.
	 * 
	 * @param enable
	 * @param listenerRegistry
	 */
	public void setAutorotate(final boolean enable, final ListenerRegistry listenerRegistry) {
		this.autorotate = enable;
		// Enabling registers for orientation callbacks and disabling unregisters; enabling twice
		// may register this layout twice with the registry.
		applyAutorotate(this.autorotate, listenerRegistry);
	}

	/**
	 * Returns true if menu is shown.
	 */
	public boolean isMenuShown() {
		return this.menuShown;
	}

	/**
	 * Show the menu view at the bottom of real screen.
	 * 
	 * @param content The menu View
	 * @param context 
	 */
	public void setMenuView(final View content, final Context context) {
		// Any earlier menu is removed first, so only one menu container is ever attached.
		if (menuContainer != null) {
			menuContainer.removeAllViews();
			this.removeView(menuContainer);
		}

		final LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		menuContainer = new FrameLayout(context);
		menuContainer.setBackgroundResource(android.R.drawable.menu_full_frame);
		menuContainer.addView(content, params);
		this.addView(menuContainer, params);
		
		this.menuShown = true;
	}

	/**
	 * Remove(Hide) the menu view.
	 */
	public void hideMenu() {
		if (menuContainer != null) {
			menuContainer.removeAllViews();
			this.removeView(menuContainer);
			menuContainer = null;
		}
		this.menuShown = false;
	}

	/**
	 * A touch on the AR view that ends while the menu is shown hides the menu.
	 * 
	 * @param event touch event of the AR view
	 */
	public void handleTouchEvent(final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && this.menuShown) {
			hideMenu();
		}
	}
	
	/* (non-Javadoc)
	 * @see android.view.View#measure(int, int)
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) { 
	    int count = getChildCount();
	    int maxHeight = 0;
	    int maxWidth = 0;


	    for (int i = 0; i < count; i++) {
	        final View child = getChildAt(i);

	        if (!getConsiderGoneChildrenWhenMeasuring()) {
	            // we only care for the sizes if the child is visible
	            if (child.getVisibility() == GONE) {
	            	//If we do not care about invisible children,
		            //just continue the loop.
	                continue;
	            }
	        }

	        // At 90 or 270 degrees the child is measured with the width and height specs swapped,
	        // and its measured size is swapped back, so it fills the rotated space.
	        if (orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270) {
	            measureChildWithMargins(child, heightMeasureSpec, 0, widthMeasureSpec, 0);
	            maxWidth = Math.max(maxWidth, child.getMeasuredHeight());
	            maxHeight = Math.max(maxHeight, child.getMeasuredWidth());
	        } else {
	            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
	            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
	            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
	        }		        
	    }

	    maxHeight += getPaddingTop() + getPaddingBottom();
	    maxWidth += getPaddingLeft() + getPaddingRight();

	    //Check against the minimum height and width
	    maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
	    maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

	    final Drawable drawable = getForeground();
	    if (drawable != null) {
	        maxHeight = Math.max(maxHeight, drawable.getMinimumHeight());
	        maxWidth = Math.max(maxWidth, drawable.getMinimumWidth());
	    }

	    Log.d(TAG, "WIDTH RotLayout MAXVALS2: width: "+maxWidth+" height: "+maxHeight);

	    setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
	}


	/* (non-Javadoc)
	 * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		Log.d(TAG, "Onlayout rotationlayout");

		// Exceptions during layout are ignored, leaving the previous child positions in place.
		try {
			switch (orientation) {
			case Surface.ROTATION_0:
			default:
			super.onLayout(changed, l, t, r, b);
			break;
			case Surface.ROTATION_90:
			// swap the axes for a rotated layout
			super.onLayout(changed, t, l, b, r);
			break;
			case Surface.ROTATION_180:
			super.onLayout(changed, l, t, r, b);
			break;
			case Surface.ROTATION_270:
			super.onLayout(changed, t, l, b, r);
			break;
			}
		} catch (Exception e) {

		}
	}

	private void layoutChildren(final boolean changed, final int l, final int t, final int r, final int b) {
		int count = this.getChildCount();
		if (changed) {
			for (int i = 0; i < count; i++) {
				final View child = getChildAt(i);
				child.layout(l, t, r, b);
			}
		}	
	}

	/* (non-Javadoc)
	 * @see android.view.ViewGroup#dispatchDraw(android.graphics.Canvas)
	 */
	@Override
	public void dispatchDraw(Canvas canvas) {
		// The canvas is moved and rotated before the children draw, so the whole content appears
		// turned by the current orientation.
		switch (orientation) {
		case Surface.ROTATION_0:
		default:
			canvas.rotate(0.0f);
			break;
		case Surface.ROTATION_90:
			// After a 90 degree turn the content would sit left of the view, so it is first
			// shifted right by the view's width.
			canvas.translate(this.getWidth(), 0.0f);
			canvas.rotate(90.0f);
			break;
		case Surface.ROTATION_180:
			canvas.translate(this.getWidth(), this.getHeight());
			canvas.rotate(180.0f);
			break;
		case Surface.ROTATION_270:
			canvas.translate(0.f, this.getHeight());
			canvas.rotate(270.0f);
			break;
		}
		super.dispatchDraw(canvas);
	}

	/* (non-Javadoc)
	 * @see android.view.ViewGroup#gatherTransparentRegion(android.graphics.Region)
	 */
	@Override
	public boolean gatherTransparentRegion(Region region) {
		// The transparent region is reset to empty before the framework gathers it from the
		// children.
		region.set(new Rect());
		return super.gatherTransparentRegion(region);
	}

	/**
	 * Reflection of ViewGroup.invalidateChild
	 */
	@Override
	public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
		// The whole view is marked dirty, since a child's dirty rectangle does not match screen
		// space once the drawing is rotated.
		dirty.set(0, 0, this.getRight() - this.getLeft(), this.getBottom() - this.getTop());
		return super.invalidateChildInParent(location, dirty);
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent event) {
		// Touch coordinates are mapped into the rotated frame before dispatch so children receive
		// positions in their own coordinates; the mapped copy is recycled afterwards.
		final MotionEvent rotated = toRotated(event);
		final boolean handled = super.dispatchTouchEvent(rotated);
		rotated.recycle();
		return handled;
	}

	/**
	 * Transform from physical state to display state.
	 * 
	 * @param event the MotionEvent to transform
	 * @return a new, transformed MotionEvent
	 */
	public MotionEvent toRotated(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (orientation) {
		case Surface.ROTATION_0:
			// do nothing
			break;
		case Surface.ROTATION_90:
			// Inverse of the 90 degree draw transform: a touch at (x, y) on screen maps to (y,
			// width - x) for the children.
			x = event.getY();
			y = (this.getWidth() - event.getX());
			break;
		case Surface.ROTATION_180:
			x = this.getWidth() - event.getX();
			y = this.getHeight() - event.getY();
			break;
		case Surface.ROTATION_270:
			x = this.getHeight() - event.getY();
			y = event.getX();
			break;
		}
		// A copy is made so the caller's event is left unchanged; toUnrotated instead edits the
		// event it is given.
		MotionEvent evt = MotionEvent.obtain(event);
		evt.setLocation(x, y);
		return evt;
	}

	/**
	 * Transform from display state to physical state.
	 * 
	 * @param event the MotionEvent to transform in place
	 */
	public MotionEvent toUnrotated(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (orientation) {
		case Surface.ROTATION_0:
			// do nothing
			break;
		case Surface.ROTATION_90:
			x = this.getWidth() - event.getY();
			y = event.getX();
			break;
		case Surface.ROTATION_180:
			x = this.getWidth() - event.getX();
			y = this.getHeight() - event.getY();
			break;
		case Surface.ROTATION_270:
			x = event.getY();
			y = this.getHeight() - event.getX();
			break;
		}
		event.setLocation(x, y);
		return event;
	}
	
	/**
	 * Notify all RotationLayout.OrientationListener the current
	 * rotation value
	 */
	private void notifyOrientationListeners() {
		for (OrientationListener li : orientationListeners) {
			li.onOrientationChanged(orientation);
		}
	}

	/**
	 * Adds an OrientationListener to the RotationLayout. OrientationListener can be used to detect 
	 * orientation changes.
	 * @param li The OrientationListener.
	 */
	public void addOrientationListener(OrientationListener li) {
		orientationListeners.add(li);
	}

	/**
	 * Removes OrientationListeners from the RotationLayout.
	 * @param li The OrientationListener.
	 */
	public void removeOrientationListener(OrientationListener li) {
		orientationListeners.remove(li);
	}

	/**
	 * Provides a simple way of responding to a orientation change.
	 * Anyone can implement the OrientationListener interface and receive 
	 * callback notifications for orientation changed.
	 */
	public interface OrientationListener {
		/**
		 * 
		 * @param orientation
		 */
		public void onOrientationChanged(int orientation);
	}
}
