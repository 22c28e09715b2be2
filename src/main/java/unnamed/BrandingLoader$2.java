package unnamed;

import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Starts the fade-out animation on the placeholder when the preceding animation ends.
 */
final class BrandingLoader$2 implements Animation.AnimationListener {
  final FrameLayout val$placeHolder;
  final Animation val$fadeOut;

  BrandingLoader$2(FrameLayout placeHolder, Animation fadeOut) {
    this.val$placeHolder = placeHolder;
    this.val$fadeOut = fadeOut;
  }

  public void onAnimationStart(Animation animation) {
  }

  public void onAnimationRepeat(Animation animation) {
  }

  public void onAnimationEnd(Animation animation) {
    this.val$placeHolder.startAnimation(this.val$fadeOut);
  }
}
