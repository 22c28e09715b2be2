package unnamed;

import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Hides the placeholder once its animation ends; 8 is View.GONE.
 */
final class BrandingLoader$1 implements Animation.AnimationListener {
  final FrameLayout val$placeHolder;

  BrandingLoader$1(FrameLayout placeHolder) {
    this.val$placeHolder = placeHolder;
  }

  public void onAnimationStart(Animation animation) {
  }

  public void onAnimationRepeat(Animation animation) {
  }

  public void onAnimationEnd(Animation animation) {
    this.val$placeHolder.setVisibility(8);
  }
}
