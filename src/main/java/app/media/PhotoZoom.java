/*
 * Zooms an image pager out of a thumbnail rectangle until it fills a container, and later shrinks
 * it back onto a thumbnail before hiding the container. A show method loads the adapter, scrolls
 * the pager, records the container's on-screen bounds and calls animateIn. animateOut or
 * animateToPosition later picks a target rectangle and runs the reverse animation, and
 * closeListener calls hide when that ends. Both directions share originRect, thumbRects, position,
 * mode, columns, containerRect, containerOffset and animatorSet, so closing relies on state a show
 * method has set. Both stretch the thumbnail rectangle to the container's aspect with padRect,
 * then animate the pager's X, Y and scale around a top-left pivot.
 */
package app.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvenia.gk.view.RecyclerViewPager;

import app.image.ui.ImageShareAdapter;

import java.util.List;

public class PhotoZoom {
  /**
   * Length in milliseconds of both the opening and the closing animator set.
   */
  public static final int DURATION = 400;

  public RecyclerViewPager viewPager;
  public FrameLayout container;
  public TextView counter;
  public ImageShareAdapter adapter;
  public View backdrop;
  public Context context;

  /**
   * Not assigned in this class; it is passed to setInterpolator on every animator set, so callers
   * must set it themselves.
   */
  public DecelerateInterpolator interpolator;

  /**
   * padRect reads this as the grid's column count. Both show methods overwrite it with their
   * columnCount argument.
   */
  public int columns = 1;

  /**
   * Thumbnail rectangles in screen coordinates. animateIn, padRect and animateOut shift and resize
   * these Rect objects in place.
   */
  public List<Rect> thumbRects;
  /**
   * Copy of the opening rectangle, taken before animateIn changes it. Modes 0 and 2 close back
   * onto it, and animateOut may overwrite its left edge.
   */
  public Rect originRect;
  public Rect currentRect;
  /**
   * Refilled by getGlobalVisibleRect before each transition, then shifted by containerOffset so
   * the animations work in the container's own coordinates.
   */
  public Rect containerRect;
  public Point containerOffset;
  /**
   * Used by padRect with columns to choose the horizontal padding, and by animateOut to pick a
   * thumbnail in mode 1.
   */
  public int position;

  /**
   * In mode 0 the opening starts from thumbRects[0] and closing ends on originRect. In mode 1 both
   * use the rectangle at the current position. In mode 2 the opening uses the rectangle at
   * position but closing ends on originRect. Only showWithMode changes it.
   */
  public int mode = 0;
  /**
   * Holds the running transition, or null. openListener and hide clear it.
   */
  public AnimatorSet animatorSet;

  public PhotoZoom() {

  }

  /**
   * Must run before any show method, because it creates containerRect and containerOffset, which
   * every transition reuses.
   */
  public void init(Context context, ImageShareAdapter adapter,
      RecyclerViewPager viewPager, FrameLayout container, TextView counter,
      View backdrop) {
    this.context = context;
    this.adapter = adapter;
    this.viewPager = viewPager;
    this.container = container;
    this.counter = counter;
    this.backdrop = backdrop;

    containerRect = new Rect();
    containerOffset = new Point();
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void showWithStartRect(List<String> galleryImages, int index,
      int position, List<Rect> rects, int columnCount) {
    if (adapter == null || viewPager == null || container == null) return;

    this.columns = columnCount;
    thumbRects = rects;
    // The list's own Rect is handed to animateIn, which shifts and pads it in place, so originRect
    // keeps an unchanged copy.
    currentRect = thumbRects.get(position);
    originRect = new Rect();
    originRect.set(currentRect.left, currentRect.top, currentRect.right,
        currentRect.bottom);

    this.position = position;
    adapter.setPagerImages(galleryImages);
    viewPager.scrollToPosition(position);

    container.getGlobalVisibleRect(containerRect, containerOffset);
    animateIn(currentRect);

    // For example, position 2 with ten images gives "3/10".
    if (adapter != null && counter != null) {
      counter.setText((this.position + 1) + "/" + adapter.getItemCount());
    }
  }

  /**
   * The guard keeps the get calls below in range: mode 0 needs at least one rectangle, and modes 1
   * and 2 need one at position. Any other mode value leaves currentRect as the previous call set
   * it.
   */
  public void showWithMode(List<String> galleryImages, int position,
      List<Rect> rects, int columnCount, int type, int mode) {
    if (adapter == null || viewPager == null || container == null ||
        (mode == 0 && rects.isEmpty()) || ((mode == 1 || mode == 2) && rects.size() <= position)) return;

    this.columns = columnCount;
    thumbRects = rects;
    this.mode = mode;
    if (mode == 0) {
      currentRect = thumbRects.get(0);
    } else if (mode == 1 || mode == 2) {
      currentRect = thumbRects.get(position);
    }

    originRect = new Rect();
    originRect.set(currentRect.left, currentRect.top, currentRect.right,
        currentRect.bottom);

    this.position = position;
    adapter.setGalleryImages(galleryImages, type);
    viewPager.scrollToPosition(position);

    container.getGlobalVisibleRect(containerRect, containerOffset);
    animateIn(currentRect);

    if (adapter != null && counter != null) {
      counter.setText((this.position + 1) + "/" + adapter.getItemCount());
    }
  }

  /**
   * Once the open finishes, it restores the backdrop and counter that animateIn hid.
   */
  public AnimatorListenerAdapter openListener = new AnimatorListenerAdapter() {
    @Override public void onAnimationStart(Animator animation) {
      super.onAnimationStart(animation);
    }

    @Override public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);

      if (backdrop == null) return;
      ViewUtils.setAlpha(backdrop, 1);
      if (counter != null) {
        counter.setVisibility(View.VISIBLE);
      }
      animatorSet = null;
    }
  };

  public AnimatorListenerAdapter closeListener = new AnimatorListenerAdapter() {
    @Override public void onAnimationStart(Animator animation) {
      super.onAnimationStart(animation);
    }

    @Override public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      hide();
    }
  };

  /**
   * Finds the closing scale. If x or y is zero, the container's width and height are used instead.
   * The factor is screen width divided by x. If x ≥ y, it takes the height-based ratio, unless
   * that ratio times x times the factor is narrower than startBounds, in which case it takes the
   * width-based ratio. Otherwise the axes swap. For example, with x 1080 and y 1920 the portrait
   * branch runs.
   */
  private float computeScale(Rect startBounds, int x, int y) {
    if (container == null) {
      return 0;
    }
    if (x == 0 || y == 0) {
      x = container.getWidth();
      y = container.getHeight();
    }

    float screenWidth = DisplayUtil.getInstance().getScreenWidth(context);
    float scale = screenWidth / x;
    boolean landscape = x >= y;
    if (landscape) {
      float xYRatio = AppUtils.calcHeightRatio(y, startBounds, scale);

      return xYRatio * x * scale < startBounds.width() ? AppUtils
          .calcWidthRatio(x, startBounds, scale) : xYRatio;
    } else {
      float yXRatio = AppUtils.calcWidthRatio(x, startBounds, scale);
      return yXRatio * y * scale < startBounds.height() ? AppUtils
          .calcHeightRatio(y, startBounds, scale) : yXRatio;
    }
  }

  /**
   * Grows startRect to the container's aspect at the given scale. For example, a 1080x1920
   * container (ratio 0.5625) and a 200x200 thumbnail (ratio 1.0) take the else branch. With scale
   * 0.25 the height grows by 140 above and below to 480, and diff is (270 − 200) / 2 = 35. Rect
   * fields are int, so each compound assignment truncates the float result.
   */
  private void padRect(Rect startRect, Rect finalRect, float scale) {
    //Pad non-anchored axis
    float screenRatio = (float) finalRect.width() / (float) finalRect.height();
    float startRatio = (float) startRect.width() / (float) startRect.height();

    // The container is relatively wider than the thumbnail, so only the width grows, equally on
    // both sides.
    if (screenRatio > startRatio) {
      float diff = ((scale * finalRect.width()) - startRect.width()) / 2f;
      startRect.left -= diff;
      startRect.right += diff;
    } else {
      float diff = ((scale * finalRect.height()) - startRect.height()) / 2f;
      startRect.top -= diff;
      startRect.bottom += diff;
      diff = ((scale * finalRect.width()) - startRect.width()) / 2f;
      // In the example, the first branch moves left by the full 70 and keeps right fixed, the
      // second adds 35 to each side, and when neither applies the width is left unchanged.
      if (columns > 1 && AppUtils.isLastIndex(position, columns)) {
        //Align right
        startRect.left -= ((scale * finalRect.width()) - startRect.width());
      } else if (!AppUtils.isLastIndex(position, columns) &&
          !AppUtils.isDivisible(position, columns)) {
        //Pad evenly, relative to position
        startRect.left -= diff;
        startRect.right += diff;
      }
    }
  }

  /**
   * Returns without showing anything if a view is missing. Otherwise it animates the pager from
   * startRect at the computed scale to the container origin at scale 1, and keeps the backdrop and
   * counter hidden until openListener shows them.
   */
  private void animateIn(Rect startRect) {
    if (viewPager == null || container == null || backdrop == null) {
      return;
    }
    // This shift is applied to containerRect on every call, so it relies on getGlobalVisibleRect
    // having refilled it just before, as both show methods do.
    startRect.offset(-containerOffset.x, -containerOffset.y);
    containerRect.offset(-containerOffset.x, -containerOffset.y);
    container.setVisibility(View.VISIBLE);

    ViewUtils.setAlpha(backdrop, 0);
    if (counter != null) {
      counter.setVisibility(View.GONE);
    }
    // The start scale is computed before padRect resizes startRect.
    final float scale = AppUtils.calcScaleRatio(startRect, containerRect);

    padRect(startRect, containerRect, scale);

    // Set the pivot point for SCALE_X and SCALE_Y transformations to the
    // top-left corner of the zoomed-in view. The default is the center of
    // the view.
    viewPager.setPivotX(0f);
    viewPager.setPivotY(0f);

    animatorSet = new AnimatorSet();
    animatorSet.play(
        ObjectAnimator.ofFloat(viewPager, View.X, startRect.left,
            containerRect.left))
        .with(ObjectAnimator.ofFloat(viewPager, View.Y, startRect.top,
            containerRect.top))
        .with(ObjectAnimator.ofFloat(viewPager, View.SCALE_X, scale, 1f))
        .with(ObjectAnimator.ofFloat(viewPager, View.SCALE_Y, scale, 1f));
    animatorSet.setDuration(DURATION);
    animatorSet.setInterpolator(interpolator);
    animatorSet.addListener(openListener);
    animatorSet.start();
  }

  /**
   * Only the container's visibility hides the pager. Its X, Y and scale keep their closing values,
   * and clearAnimation affects view Animations, not Animators.
   */
  private void hide() {
    if (viewPager == null || container == null) {
      return;
    }
    animatorSet = null;
    viewPager.clearAnimation();
    container.setVisibility(View.GONE);
  }

  /**
   * A null rect means the target is chosen by mode: mode 1 uses the rectangle at position, or the
   * last one. Modes 0 and 2 use originRect.
   */
  public void animateOut(Rect rect) {
    if (viewPager == null || container == null || backdrop == null) {
      return;
    }
    if (rect == null) {
      if (mode != 0 && mode != 2) {
        if (thumbRects != null && position > -1 &&
            thumbRects.size() > position && thumbRects.get(position) != null) {
          rect = thumbRects.get(position);
        } else if (thumbRects != null && thumbRects.size() > 0) {
          rect = thumbRects.get(thumbRects.size() - 1);
        }
      } else {
        rect = originRect;
      }
    }
    // If the target lies left of or above the screen, it becomes thumbRects[3] when there are at
    // least four, otherwise originRect pinned to left 0. If it lies past the screen width, it
    // becomes originRect pinned there. These writes change originRect itself.
    if (rect != null && (rect.left < 0 || rect.top < 0)) {
      if (thumbRects != null && thumbRects.size() >= 4) {
        rect = thumbRects.get(3);
      } else {
        rect = originRect;
        rect.left = 0;
      }
    } else if (rect != null &&
        rect.left > DisplayUtil.getInstance().getScreenWidth(context)) {
      rect = originRect;
      rect.left = DisplayUtil.getInstance().getScreenWidth(context);
    }

    // Cancelling makes openListener's onAnimationEnd run, which sets the backdrop alpha to 1. The
    // alpha is set to 0 right after, so this order matters.
    if (animatorSet != null) {
      animatorSet.cancel();
    }

    ViewUtils.setAlpha(backdrop, 0);
    if (counter != null) {
      counter.setVisibility(View.GONE);
    }

    // Re-read because animateIn left containerRect in local coordinates.
    container.getGlobalVisibleRect(containerRect, containerOffset);
    rect.offset(-containerOffset.x, -containerOffset.y);
    containerRect.offset(-containerOffset.x, -containerOffset.y);

    viewPager.setPivotX(0f);
    viewPager.setPivotY(0f);
    animatorSet = new AnimatorSet();

    // When both size arguments are zero, computeScale uses the container's size.
    final float scale = computeScale(rect,
        DisplayUtil.getInstance().dpToPx(context, 0),
        DisplayUtil.getInstance().dpToPx(context, 0));

    padRect(rect, containerRect, scale);

    // Only end values are given for X and Y, so the close starts from wherever the pager currently
    // sits.
    animatorSet.play(
        ObjectAnimator.ofFloat(viewPager, View.X, rect.left))
        .with(ObjectAnimator.ofFloat(viewPager, View.Y, rect.top))
        .with(ObjectAnimator.ofFloat(viewPager, View.SCALE_X, 1f, scale))
        .with(ObjectAnimator.ofFloat(viewPager, View.SCALE_Y, 1f, scale));
    animatorSet.setDuration(DURATION);
    animatorSet.setInterpolator(interpolator);
    animatorSet.addListener(closeListener);
    animatorSet.start();
  }

  /**
   * Modes 0 and 2 always close to originRect. Otherwise it closes to the rectangle at toPosition
   * when that exists, and to originRect if not. animateOut may still swap an off-screen target.
   */
  public void animateToPosition(int toPosition) {
    if (mode == 0 || mode == 2) {
      animateOut(originRect);
    } else if (thumbRects != null && toPosition > -1 &&
        thumbRects.size() > toPosition && thumbRects.get(toPosition) != null) {
      animateOut(thumbRects.get(toPosition));
    } else {
      animateOut(originRect);
    }
  }
}
