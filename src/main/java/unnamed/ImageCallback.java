/*
 * Callbacks a loader reports to: load start, a delivered bitmap, or a failure.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Callback for retrieving Bitmaps.
 */
public interface ImageCallback {
  void onLoadStarted(ImageKey k, Object id);

  void onBitmapLoaded(ImageKey k, Object id, Bitmap bitmap);

  void onLoadFailed(Exception exc, ImageKey k, Object id);
}
