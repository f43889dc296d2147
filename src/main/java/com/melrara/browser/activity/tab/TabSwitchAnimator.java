/*
 * Animates the tab content container between full size and a shrunken, lowered card when moving to
 * and from the tab list. prepare must run first: it records the container size and, from the given
 * view, the bottom edge, 0.85 scale and vertical offset to animate toward. expand and collapse
 * then play the same bottom, scale and translation changes in opposite directions over 150 ms.
 * animating is true while a set runs, and callback hears when each direction ends.
 */
package com.melrara.browser.activity.tab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.view.View;

import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.R;

/**
 * Tab切换时相关动画执行类.
 */
public final class TabSwitchAnimator {

  /**
   * Tab间距.
   */
  private static final float PADDING = ScreenUtils.dp2px(6.0f);

  /**
   * Container size captured by prepare; containerHeight is the full bottom edge that expand starts
   * from and collapse returns to.
   */
  float containerWidth;

  float containerHeight;

  public int viewWidth;

  /**
   * Bottom edge the container shrinks to: the prepared view's height plus the dp_100 dimension,
   * truncated to int.
   */
  public int targetBottom = 0;

  /**
   * Scale targets stay 0 until prepare receives a non-null view.
   */
  private float scaleXTarget = 0.0f;

  private float scaleYTarget = 0.0f;

  /**
   * Vertical offset at the shrunken state: the view's top plus the dp_50 dimension.
   */
  private float translationTarget;

  private View container;

  public TabAnimationCallback callback = null;

  public boolean animating = false;

  private Activity activity;

  public TabSwitchAnimator(Activity activity, View container) {
    this.activity = activity;
    this.container = container;
  }

  /**
   * Computes a quarter of the screen width minus twice the padding. For example, a 1080 px screen
   * with an 18 px PADDING gives (1080 - 540) / 2 - 36 = 234.
   */
  public static float computeTabWidth() {
    float tabWidth;
    float screenWidth = ScreenUtils.getScreenWidth();
    tabWidth = screenWidth;
    tabWidth -= ScreenUtils.getScreenWidth() * 0.5f;
    tabWidth /= 2.0f;
    tabWidth -= PADDING * 2.0f;
    return tabWidth;
  }

  public final void prepare(View view) {
    if (container != null) {
      containerWidth = container.getWidth();
      containerHeight = container.getHeight();
    } else {
      // Without a container, the screen size stands in for the container size.
      containerHeight = ScreenUtils.getScreenHeight();
      containerWidth = ScreenUtils.getScreenWidth();
    }
    if (view != null) {
      viewWidth = view.getWidth();
      targetBottom = (int) (view.getHeight()
          + container.getContext().getResources().getDimension(R.dimen.dp_100));
      scaleXTarget = 0.85f;
      scaleYTarget = 0.85f;
      translationTarget = view.getTop() + container.getContext().getResources()
          .getDimension(R.dimen.dp_50);
    }
  }

  public final void expand() {
    // The container is made visible before the set starts so the shrink can be seen even if it was
    // hidden.
    container.setVisibility(View.VISIBLE);

    // 缩小动画
    PropertyValuesHolder pX = PropertyValuesHolder.ofFloat("scaleX", 1, scaleXTarget);
    PropertyValuesHolder pY = PropertyValuesHolder.ofFloat("scaleY", 1, scaleYTarget);
    PropertyValuesHolder pT = PropertyValuesHolder.ofFloat("translationY", 0, translationTarget);
    // Animates the view's bottom property through its int setter, from full height down to
    // targetBottom, at the same time as the scale and translation changes.
    ObjectAnimator boundsAnimator = ObjectAnimator.ofInt(container, "bottom", (int) containerHeight, targetBottom);
    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(container, pX, pY, pT);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.play(boundsAnimator).with(objectAnimator);
    animatorSet.setDuration(150);
    animatorSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {
        animating = true;
      }

      @Override
      public void onAnimationEnd(Animator animator) {
        animating = false;
        // The container is hidden once it has shrunk, and only then is the callback told.
        container.setVisibility(View.GONE);
        if (callback != null) {
          callback.onExpandEnd();
        }
      }

      @Override
      public void onAnimationCancel(Animator animator) {
        animating = false;
      }

      @Override
      public void onAnimationRepeat(Animator animator) {
      }
    });
    animatorSet.start();
  }

  /**
   * Plays the reverse of expand. When home is true the start waits 250 ms, and the container stays
   * in its previous visibility until the set actually starts.
   */
  public final void collapse(boolean home) {
    PropertyValuesHolder pX = PropertyValuesHolder.ofFloat("scaleX", scaleXTarget, 1);
    PropertyValuesHolder pY = PropertyValuesHolder.ofFloat("scaleY", scaleYTarget, 1);
    PropertyValuesHolder pT = PropertyValuesHolder.ofFloat("translationY", translationTarget, 0f);
    ObjectAnimator boundsAnimator = ObjectAnimator.ofInt(container, "bottom", targetBottom, (int) containerHeight);
    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(container, pX, pY, pT);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.play(boundsAnimator).with(objectAnimator);
    animatorSet.setDuration(150);
    animatorSet.setStartDelay(home ? 250 : 0);
    animatorSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {
        animating = true;
        // Visibility is set here, not before start(), so any start delay passes with the container
        // unchanged.
        container.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animator animator) {
        animating = false;
        if (callback != null) {
          callback.onCollapseEnd();
        }
      }

      @Override
      public void onAnimationCancel(Animator animator) {
        animating = false;
      }

      @Override
      public void onAnimationRepeat(Animator animator) {
      }
    });
    animatorSet.start();
  }

  /**
   * tab切换动画结束回调.
   */
  public interface TabAnimationCallback {

    /**
     * 展开结束时回调.
     */
    void onExpandEnd();

    /**
     * 折叠结束时回调.
     */
    void onCollapseEnd();
  }
}
