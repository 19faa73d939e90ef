/*
 * Runs the same thumbnail-to-container zoom as an animated version, but with a duration of zero,
 * so each transition jumps straight to its end state while its listener still runs. A show method
 * loads images into an ImagePreviewAdapter, scrolls the pager, records the container's visible
 * bounds and calls animateIn. animateOut or animateToPosition chooses a rectangle to close onto,
 * and closeListener calls hide when that ends. The opening and closing paths share position, mode,
 * columns, thumbRects, originRect and the container geometry. Extra null and size checks make
 * several calls return early instead of reading missing rectangles.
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

import app.image.ui.ImagePreviewAdapter;

import java.util.List;

public class PhotoZoomInstant {
  /**
   * Zero milliseconds, so the animators apply their end values at once. onAnimationEnd still
   * reaches openListener and closeListener, so the backdrop, counter and hide steps still happen.
   */
  public static final int DURATION = 0;

  public RecyclerViewPager viewPager;
  public FrameLayout container;
  public TextView counter;
  public ImagePreviewAdapter adapter;
  public View backdrop;
  public Context context;

  /**
   * Not assigned here; every animator set receives whatever callers stored.
   */
  public DecelerateInterpolator interpolator;

  /**
   * padRect reads this together with position to decide horizontal padding. Both show methods
   * overwrite it with columnCount.
   */
  public int columns = 1;

  public List<Rect> thumbRects;
  /**
   * Copy of the opening rectangle. Closing in modes 0 and 2 targets it, and animateOut can rewrite
   * its left edge.
   */
  public Rect originRect;
  public Rect currentRect;
  public Rect containerRect;
  /**
   * Global offset of the container's origin, subtracted from every rectangle so the animations use
   * container-local coordinates.
   */
  public Point containerOffset;
  public int position;

  /**
   * Mode 0 opens from the first rectangle, 1 opens and closes at position, and 2 opens at position
   * but closes to originRect.
   */
  public int mode = 0;
  public AnimatorSet animatorSet;

  public PhotoZoomInstant() {

  }

  /**
   * Creates containerRect and containerOffset, so it has to run before any show method.
   */
  public void init(Context context, ImagePreviewAdapter adapter,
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

  /**
   * Returns early unless rects holds an entry at position. That rectangle is shifted in place, so
   * originRect stores a copy first.
   */
  public void showWithStartRect(List<String> galleryImages, int position,
      List<Rect> rects, int columnCount) {
    if (adapter == null || viewPager == null || container == null ||
        rects == null || rects.size() <= position) return;

    this.columns = columnCount;
    thumbRects = rects;
    currentRect = thumbRects.get(position);
    originRect = new Rect();
    originRect.set(currentRect.left, currentRect.top, currentRect.right,
        currentRect.bottom);

    this.position = position;
    adapter.replaceImages(galleryImages);
    viewPager.scrollToPosition(position);

    container.getGlobalVisibleRect(containerRect, containerOffset);
    animateIn(currentRect);

    if (adapter != null && counter != null) {
      counter.setText((this.position + 1) + "/" + adapter.getItemCount());
    }
  }

  /**
   * The guard rejects a null list, an empty list in mode 0, and a missing entry at position in
   * modes 1 and 2. For example, position 3 with three rectangles returns early.
   */
  public void showWithMode(List<String> galleryImages, int position,
      List<Rect> rects, int columnCount, int type, int mode) {
    if (adapter == null || viewPager == null || container == null ||
        rects == null || (mode == 0 && rects.isEmpty()) ||
        ((mode == 1 || mode == 2) && rects.size() <= position)) return;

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
    adapter.setImages(galleryImages, type);
    viewPager.scrollToPosition(position);

    container.getGlobalVisibleRect(containerRect, containerOffset);
    animateIn(currentRect);

    if (adapter != null && counter != null) {
      // For example, position 0 with five images shows "1/5".
      counter.setText((this.position + 1) + "/" + adapter.getItemCount());
    }
  }

  /**
   * Brings back the backdrop and counter that animateIn hid, and clears animatorSet. With zero
   * duration this follows start almost at once.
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
   * Zero x or y falls back to the container's size, and the factor becomes screen width divided by
   * x. If x ≥ y, the height-based ratio is used unless that ratio times x times the factor is
   * narrower than startBounds, in which case the width-based ratio is used. Otherwise the check is
   * mirrored on height.
   */
  private float computeScale(Rect startBounds, int x, int y) {
    if (container == null || startBounds == null) {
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
   * Stretches startRect to the container's aspect at the given scale. For example, with a
   * 1080x1920 container, a 200x200 thumbnail and scale 0.25, the height becomes 480, and diff is
   * 35 per side horizontally. The int Rect fields truncate each float subtraction or addition.
   */
  private void padRect(Rect startRect, Rect finalRect, float scale) {
    if (startRect == null || finalRect == null) {
      return;
    }
    //Pad non-anchored axis
    float screenRatio = (float) finalRect.width() / (float) finalRect.height();
    float startRatio = (float) startRect.width() / (float) startRect.height();

    if (screenRatio > startRatio) {
      float diff = ((scale * finalRect.width()) - startRect.width()) / 2f;
      startRect.left -= diff;
      startRect.right += diff;
    } else {
      float diff = ((scale * finalRect.height()) - startRect.height()) / 2f;
      startRect.top -= diff;
      startRect.bottom += diff;
      diff = ((scale * finalRect.width()) - startRect.width()) / 2f;
      // In the example, the first branch widens only to the left, by 70. The second widens by 35
      // on each side. Other positions keep the thumbnail's width.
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
   * A missing view or a null startRect returns without showing the container.
   */
  private void animateIn(Rect startRect) {
    if (viewPager == null || container == null || backdrop == null ||
        startRect == null) {
      return;
    }
    // containerRect must have just been refilled by getGlobalVisibleRect, because this shift is
    // applied again on each call.
    startRect.offset(-containerOffset.x, -containerOffset.y);
    containerRect.offset(-containerOffset.x, -containerOffset.y);
    container.setVisibility(View.VISIBLE);

    ViewUtils.setAlpha(backdrop, 0);
    if (counter != null) {
      counter.setVisibility(View.GONE);
    }
    // The scale is taken from the unpadded rectangle, before padRect grows it.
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
   * The container is hidden, but the pager's final X, Y and scale stay set. The next animateIn
   * overwrites them with explicit start values.
   */
  private void hide() {
    if (viewPager == null || container == null) {
      return;
    }
    animatorSet = null;
    viewPager.clearAnimation();
    container.setVisibility(View.GONE);
  }

  public void animateOut(Rect rect) {
    if (viewPager == null || container == null || backdrop == null) {
      return;
    }
    // Mode 1 closes to the rectangle at position, or to the last one if that is missing. Modes 0
    // and 2 close to originRect.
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
    // A target off the left or top edge becomes thumbRects[3] when four or more exist, otherwise
    // originRect with left 0. A target beyond the screen width becomes originRect with left at the
    // screen width. The chosen Rect object is modified directly.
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

    // Nothing is animated when no rectangle could be chosen.
    if (rect == null) return;

    // Cancelling triggers openListener's onAnimationEnd, which makes the backdrop opaque. The
    // alpha is set back to 0 on the next lines.
    if (animatorSet != null) {
      animatorSet.cancel();
    }

    ViewUtils.setAlpha(backdrop, 0);
    if (counter != null) {
      counter.setVisibility(View.GONE);
    }

    // Refilled here because earlier offsets left containerRect in local coordinates.
    container.getGlobalVisibleRect(containerRect, containerOffset);
    rect.offset(-containerOffset.x, -containerOffset.y);
    containerRect.offset(-containerOffset.x, -containerOffset.y);

    viewPager.setPivotX(0f);
    viewPager.setPivotY(0f);
    animatorSet = new AnimatorSet();

    // Both size arguments are zero here, so computeScale uses the container's width and height.
    final float scale = computeScale(rect,
        DisplayUtil.getInstance().dpToPx(context, 0),
        DisplayUtil.getInstance().dpToPx(context, 0));

    padRect(rect, containerRect, scale);

    // X and Y have no start values, so the close begins from the pager's current position.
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
   * Modes 0 and 2 close to originRect. Otherwise the rectangle at toPosition is used, then the
   * last rectangle, and originRect only when thumbRects is null or empty.
   */
  public void animateToPosition(int toPosition) {
    if (mode == 0 || mode == 2) {
      animateOut(originRect);
    } else if (thumbRects != null && toPosition > -1 &&
        thumbRects.size() > toPosition && thumbRects.get(toPosition) != null) {
      animateOut(thumbRects.get(toPosition));
    } else if (thumbRects != null && thumbRects.size() > 0) {
      animateOut(thumbRects.get(thumbRects.size() - 1));
    } else {
      animateOut(originRect);
    }
  }
}
