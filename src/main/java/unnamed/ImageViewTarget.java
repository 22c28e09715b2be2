/*
 * Shows images fetched through ImageTask in an ImageView. Each static load overload wraps the view
 * in a new target. It then builds an ImageRequest from a URL plus a transformation (TYPE_NONE when
 * none is given), or from a ready ImageKey, and submits it. Of the three callbacks only a
 * delivered bitmap does anything; start and failure are ignored, so on failure the view keeps
 * whatever it showed before.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.net.URL;

public class ImageViewTarget implements ImageCallback {

  private final ImageView view;

  /**
   * Uses transformation type TYPE_NONE and no user object.
   */
  public static void load(ImageView view, Context context, URL url) {
    ImageViewTarget target = new ImageViewTarget(view);
    ImageRequest pr = new ImageRequest(url, BitmapTransformation.createByType(context, BitmapTransformation.TYPE_NONE), null,
        target, context);
    target.submit(pr);
  }

  /**
   * strategy is passed to BitmapTransformation.createByType as the transformation type.
   */
  public static void load(ImageView view, Context context, URL url, int strategy) {
    ImageViewTarget target = new ImageViewTarget(view);
    ImageRequest pr = new ImageRequest(url, BitmapTransformation.createByType(context, strategy),
        null, target, context);
    target.submit(pr);
  }

  public static void load(ImageView view, Context context, URL url, Object userObject) {
    ImageViewTarget target = new ImageViewTarget(view);
    ImageRequest pr = new ImageRequest(url, BitmapTransformation.createByType(context, BitmapTransformation.TYPE_NONE),
        userObject, target, context);
    target.submit(pr);
  }

  public static void load(ImageView view, Context context, URL url, BitmapTransformation transform) {
    ImageViewTarget target = new ImageViewTarget(view);
    ImageRequest pr = new ImageRequest(url, transform, null, target, context);
    target.submit(pr);
  }

  public static void load(ImageView view, Context context, URL url, BitmapTransformation transform,
      Object userObject) {
    ImageViewTarget target = new ImageViewTarget(view);
    ImageRequest pr = new ImageRequest(url, transform, userObject, target, context);
    target.submit(pr);
  }

  /**
   * The key already names the URL and transformation, and ImageTask's cache lookup goes by it.
   */
  public static void load(ImageView view, Context context, ImageKey key) {
    ImageViewTarget target = new ImageViewTarget(view);
    ImageRequest pr = new ImageRequest(key, null, target, context);
    target.submit(pr);
  }

  public static void load(ImageView view, Context context, ImageKey key, Object userObject) {
    ImageViewTarget target = new ImageViewTarget(view);
    ImageRequest pr = new ImageRequest(key, userObject, target, context);
    target.submit(pr);
  }

  private ImageViewTarget(ImageView view) {
    this.view = view;
  }

  private void submit(ImageRequest request) {
    ImageTask.submit(request);
  }

  @Override
  public void onLoadStarted(ImageKey p, Object customObject) {
  }

  @Override
  public void onBitmapLoaded(ImageKey p, Object customObject, Bitmap bitmap) {
    // Skips missing or recycled bitmaps and views that have no context.
    if (bitmap == null || bitmap.isRecycled() || view == null || view.getContext() == null) {
      return;
    }
    // A finishing activity gets no update, since its views are being torn down.
    if (view.getContext() instanceof Activity && ((Activity) view.getContext()).isFinishing()) {
      return;
    }

    view.setImageBitmap(bitmap);
    // Forces visibility in case the view was hidden or gone before the load.
    view.setVisibility(View.VISIBLE);
    view.invalidate();
  }

  @Override
  public void onLoadFailed(Exception e, ImageKey p, Object customObject) {
  }

}
