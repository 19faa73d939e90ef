/*
 * Gives RecyclerView item binding a view holder with chained setters that look up child views by
 * id, cache them, and skip any view that is not found. Every setter goes through findCachedView,
 * so each id is looked up in the item view only until it has been found once. Image setters either
 * delegate to ImageLoader or build Fresco hierarchies, requests and controllers directly. Every
 * direct Fresco load first calls trimMemoryIfNeeded, and a null url or missing view falls back to
 * a center-cropped placeholder resource. The aspect loaders resize the view in a controller
 * listener once the real image size is known.
 */
package app.common.base;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.memory.BitmapCounterProvider;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.media.ImageLoader;

public class ViewHolderHelper extends RecyclerView.ViewHolder {
    /**
     * Cache of child views keyed by view id, filled lazily by findCachedView.
     */
    public final SparseArray<View> views;
    /**
     * Used to resolve color resources in setTextColorResource.
     */
    public Context context;

    public ViewHolderHelper(View itemView, Context context) {
        super(itemView);
        this.views = new SparseArray<>();
        this.context = context;
    }

    /** Clears Fresco's memory caches once the bitmap count has reached its limit. */
    public static void trimMemoryIfNeeded() {
        // Compares the live bitmap count with the pool's maximum, so caches are dropped only when
        // the limit is reached, not on every load.
        if (BitmapCounterProvider.get().getCount() >= BitmapCounterProvider.get().getMaxCount())
            Fresco.getImagePipeline().clearMemoryCaches();
    }

    /**
     * Shared fallback for the Fresco loaders: shows a local resource center-cropped; the scaleType
     * argument is not applied, and a null view is ignored.
     */
    public static void setCenterCropResource(SimpleDraweeView draweeView, ScalingUtils.ScaleType scaleType, int resId) {
        if (draweeView == null)
            return;
        trimMemoryIfNeeded();
        draweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        draweeView.setImageResource(resId);
    }

    /**
     * Casts to whatever view type the caller assigns, so a wrong id type fails with
     * ClassCastException at the call site.
     */
    public <TView extends View> TView findCachedView(int viewId) {
        View view = this.views.get(viewId);
        // A failed lookup stores null, and since get then returns null again, a missing id is
        // searched in the item view on every call.
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            this.views.put(viewId, view);
        }
        return (TView) view;
    }

    public ViewHolderHelper setViewBackgroundColor(int viewId, int color) {
        View view = findCachedView(viewId);
        if (view != null)
            view.setBackgroundColor(color);
        return this;
    }

    public ViewHolderHelper setViewBackgroundResource(int viewId, int resId) {
        View view = findCachedView(viewId);
        if (view != null)
            view.setBackgroundResource(resId);
        return this;
    }

    /**
     * Scales the image from 1.0 to 1.2 around its center over 400 ms with deceleration; no
     * fill-after is set, so the view returns to normal size when the animation ends.
     */
    public ViewHolderHelper startScaleAnimation(int viewId) {
        ImageView imageView = (ImageView) findCachedView(viewId);
        if (imageView != null) {
            final AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            animationSet.addAnimation(scaleAnimation);
            animationSet.setInterpolator(new DecelerateInterpolator());
            animationSet.setDuration(400L);
            imageView.setAnimation(animationSet);
            imageView.startAnimation(animationSet);
        }
        return this;
    }

    public ViewHolderHelper setImageRes(int viewId, int resId) {
        ImageView imageView = (ImageView) findCachedView(viewId);
        if (imageView != null)
            imageView.setImageResource(resId);
        return this;
    }

    public ViewHolderHelper setImageUri(int viewId, Uri uri) {
        ImageView imageView = (ImageView) findCachedView(viewId);
        if (imageView != null)
            imageView.setImageURI(uri);
        return this;
    }

    public ViewHolderHelper setViewLayoutParams(int viewId, ViewGroup.LayoutParams layoutParams) {
        View view = findCachedView(viewId);
        if (view != null)
            view.setLayoutParams(layoutParams);
        return this;
    }

    public ViewHolderHelper setClickListener(int viewId, View.OnClickListener listener) {
        View view = findCachedView(viewId);
        if (view != null)
            view.setOnClickListener(listener);
        return this;
    }

    /**
     * Stores this holder on the listener before attaching it, so the listener's click handling can
     * reach the holder that was clicked.
     */
    public ViewHolderHelper setItemClick(int viewId, BaseRecyclerAdapter.ItemClickListener itemClickListener) {
        View view = findCachedView(viewId);
        itemClickListener.holder = this;
        if (view != null)
            view.setOnClickListener(itemClickListener);
        return this;
    }

    public ViewHolderHelper setLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = findCachedView(viewId);
        if (view != null)
            view.setOnLongClickListener(listener);
        return this;
    }

    /**
     * Same back-reference as setItemClick, for long clicks.
     */
    public ViewHolderHelper setItemLongClick(int viewId, BaseRecyclerAdapter.ItemLongClickListener itemLongClickListener) {
        View view = findCachedView(viewId);
        itemLongClickListener.holder = this;
        if (view != null)
            view.setOnLongClickListener(itemLongClickListener);
        return this;
    }

    public ViewHolderHelper setTouchListener(int viewId, View.OnTouchListener onTouchListener) {
        View view = findCachedView(viewId);
        if (view != null)
            view.setOnTouchListener(onTouchListener);
        return this;
    }

    public ViewHolderHelper loadRoundedCornersImage(int viewId, String url, int width, int height, int placeholderResId, int radius) {
        ImageLoader.loadRoundImage(findCachedView(viewId), url, width, height, placeholderResId, radius);
        return this;
    }

    /**
     * The image helpers below that delegate to ImageLoader pass the view found by id without a
     * null check, so handling of a missing view is left to ImageLoader.
     */
    public ViewHolderHelper loadImage(int viewId, String url, int placeholderResId) {
        ImageLoader.displayImage(findCachedView(viewId), url, placeholderResId);
        return this;
    }

    public ViewHolderHelper loadResizedImage(int viewId, String url, int width, int height) {
        ImageLoader.loadImage(findCachedView(viewId), url, width, height);
        return this;
    }

    /**
     * The placeholder argument comes last here but is passed to ImageLoader before width and
     * height.
     */
    public ViewHolderHelper loadResizedPlaceholderImage(int viewId, String url, int width, int height, int placeholderResId) {
        ImageLoader.loadImage(findCachedView(viewId), url, placeholderResId, width, height);
        return this;
    }

    /**
     * Builds a new hierarchy on each call: the placeholder resource serves as both the loading and
     * failure image, center-cropped, while the loaded image uses the given scaleType. Unlike
     * loadTopRoundedImage, no resize options are set, so the image decodes at full size.
     */
    public ViewHolderHelper loadScaledImage(int viewId, String url, ScalingUtils.ScaleType scaleType, int placeholderResId) {
        trimMemoryIfNeeded();
        SimpleDraweeView draweeView = (SimpleDraweeView) findCachedView(viewId);
        if ((url != null) && (draweeView != null)) {
            GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(draweeView.getResources());
            hierarchyBuilder.setPlaceholderImage(ContextCompat.getDrawable(draweeView.getContext(), placeholderResId), ScalingUtils.ScaleType.CENTER_CROP);
            hierarchyBuilder.setFailureImage(ContextCompat.getDrawable(draweeView.getContext(), placeholderResId), ScalingUtils.ScaleType.CENTER_CROP);
            hierarchyBuilder.setActualImageScaleType(scaleType);
            draweeView.setHierarchy(hierarchyBuilder.build());
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(true).build();
            // Passing the view's current controller lets the builder reuse it when a recycled
            // holder is bound again.
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(draweeView.getController()).build();
            draweeView.setController(controller);
        } else {
            setCenterCropResource(draweeView, scaleType, placeholderResId);
        }
        return this;
    }

    public ViewHolderHelper loadCircularImage(int viewId, String url, int width, int height, int placeholderResId) {
        ImageLoader.loadCircleImage(findCachedView(viewId), url, placeholderResId, width, height);
        return this;
    }

    /**
     * Autoplays animated images and keeps the view's existing hierarchy; no resize, placeholder or
     * old controller is set on this path.
     */
    public ViewHolderHelper loadAnimatedImage(int viewId, String url, int placeholderResId) {
        trimMemoryIfNeeded();
        SimpleDraweeView draweeView = (SimpleDraweeView) findCachedView(viewId);
        if ((url != null) && (draweeView != null)) {
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setUri(Uri.parse(url)).setAutoPlayAnimations(true).build();
            draweeView.setController(controller);
        } else {
            setCenterCropResource(draweeView, ScalingUtils.ScaleType.CENTER_CROP, placeholderResId);
        }
        return this;
    }

    /**
     * Does not check for a missing view, unlike the other setters.
     */
    public ViewHolderHelper setDraweeImageResource(int viewId, int resId) {
        trimMemoryIfNeeded();
        SimpleDraweeView draweeView = (SimpleDraweeView) findCachedView(viewId);
        draweeView.setImageResource(resId);
        return this;
    }

    public ViewHolderHelper loadTopRoundedImage(int viewId, String url, int width, int height, int placeholderResId, int radius) {
        trimMemoryIfNeeded();
        SimpleDraweeView draweeView = (SimpleDraweeView) findCachedView(viewId);
        if ((url != null) && (draweeView != null)) {
            // Fresco's corner order is top-left, top-right, bottom-right, bottom-left, so only the
            // two top corners are rounded.
            RoundingParams roundingParams = RoundingParams.fromCornersRadii(radius, radius, 0.0F, 0.0F);
            GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(draweeView.getResources());
            hierarchyBuilder.setRoundingParams(roundingParams);
            hierarchyBuilder.setPlaceholderImage(ContextCompat.getDrawable(draweeView.getContext(), placeholderResId), ScalingUtils.ScaleType.CENTER_CROP);
            hierarchyBuilder.setFailureImage(ContextCompat.getDrawable(draweeView.getContext(), placeholderResId), ScalingUtils.ScaleType.CENTER_CROP);
            hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            draweeView.setHierarchy(hierarchyBuilder.build());
            // Resize options make the decoder downsample toward width×height, keeping memory near
            // the displayed size.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(true).setResizeOptions(new ResizeOptions(width, height)).build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(draweeView.getController()).build();
            draweeView.setController(controller);
        } else {
            setCenterCropResource(draweeView, ScalingUtils.ScaleType.CENTER_CROP, placeholderResId);
        }
        return this;
    }

    /** Loads the image and sizes the view so that its longer side is maxSize, keeping the aspect ratio. */
    public ViewHolderHelper loadAspectImage(int viewId, String url, int placeholderResId, final int maxSize) {
        trimMemoryIfNeeded();
        // Final because the listener below captures it and resizes it after the load.
        final SimpleDraweeView draweeView = (SimpleDraweeView) findCachedView(viewId);
        if ((url != null) && (draweeView != null)) {
            // Bounding the decode to maxSize×maxSize keeps the bitmap no larger than the largest
            // size the view will take.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setResizeOptions(new ResizeOptions(maxSize, maxSize)).setProgressiveRenderingEnabled(true).build();
            // These params are read now and changed later in the listener, so the view must
            // already have layout params when this is called.
            final ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(draweeView.getController()).setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    if (imageInfo == null)
                        return;
                    int height = imageInfo.getHeight();
                    int width = imageInfo.getWidth();
                    // Landscape or square images get width maxSize: for maxSize 300 and an 800×600
                    // image, height is 300*600/800 = 225. A 600×800 portrait image gets height 300
                    // and width 225. The product is computed in int before the float division, and
                    // the cast truncates.
                    if (width >= height) {
                        layoutParams.width = maxSize;
                        layoutParams.height = ((int) ((float) (maxSize * height) / width));
                    } else {
                        layoutParams.height = maxSize;
                        layoutParams.width = ((int) ((float) (maxSize * width) / height));
                    }
                    // Assigning the params back, not just changing their fields, makes the view
                    // request a new layout at the new size.
                    draweeView.setLayoutParams(layoutParams);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    // Failures are only logged; the view keeps its current size and the callback
                    // is not called.
                    throwable.printStackTrace();
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {}
            }).build();
            draweeView.setController(controller);
        } else {
            setCenterCropResource(draweeView, ScalingUtils.ScaleType.CENTER_CROP, placeholderResId);
        }
        return this;
    }

    /** Like loadAspectImage, and reports the url to the callback once the final image is set. */
    public ViewHolderHelper loadAspectImageWithCallback(int viewId, String url, int placeholderResId, final int maxSize, final StringCallback callback) {
        trimMemoryIfNeeded();
        final SimpleDraweeView draweeView = (SimpleDraweeView) findCachedView(viewId);
        if ((url != null) && (draweeView != null)) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setResizeOptions(new ResizeOptions(maxSize, maxSize)).setProgressiveRenderingEnabled(true).build();
            final ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(draweeView.getController()).setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    if (imageInfo == null)
                        return;
                    int height = imageInfo.getHeight();
                    int width = imageInfo.getWidth();
                    if (width >= height) {
                        layoutParams.width = maxSize;
                        layoutParams.height = ((int) ((float) (maxSize * height) / width));
                    } else {
                        layoutParams.height = maxSize;
                        layoutParams.width = ((int) ((float) (maxSize * width) / height));
                    }
                    draweeView.setLayoutParams(layoutParams);
                    // Calls back only after the view has been resized, passing the requested url
                    // rather than the listener's id.
                    if (callback != null)
                        callback.onLoaded(url);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    throwable.printStackTrace();
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {}
            }).build();
            draweeView.setController(controller);
        } else {
            setCenterCropResource(draweeView, ScalingUtils.ScaleType.CENTER_CROP, placeholderResId);
        }
        return this;
    }

    public ViewHolderHelper setViewTag(int viewId, Object tag) {
        View view = findCachedView(viewId);
        if (view != null)
            view.setTag(tag);
        return this;
    }

    /**
     * stringId is a string resource id; passing it to setText(int) resolves it through the view's
     * resources.
     */
    public ViewHolderHelper setTextResource(int id, int stringId) {
        TextView textView = (TextView) findCachedView(id);
        if (textView != null)
            textView.setText(stringId);
        return this;
    }

    public ViewHolderHelper setText(int id, CharSequence text) {
        TextView textView = (TextView) findCachedView(id);
        if (textView != null)
            textView.setText(text);
        return this;
    }

    /**
     * Takes a color value, while setTextColorResource takes a resource id and resolves it through
     * context.
     */
    public ViewHolderHelper setTextColorValue(int id, int color) {
        TextView textView = (TextView) findCachedView(id);
        if (textView != null)
            textView.setTextColor(color);
        return this;
    }

    public ViewHolderHelper setTextColorResource(int id, int color) {
        TextView textView = (TextView) findCachedView(id);
        if (textView != null)
            textView.setTextColor(this.context.getResources().getColor(color));
        return this;
    }

    /**
     * The instanceof check lets this safely skip ids that are not TextViews; the arguments are
     * drawable resource ids, where 0 leaves that side empty.
     */
    public ViewHolderHelper setCompoundDrawables(int id, int left, int top, int right, int bottom) {
        View view = findCachedView(id);
        if ((view != null) && ((view instanceof TextView)))
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    /**
     * Applies one typeface to every listed id; ORing with the current flags keeps any flags the
     * view already has.
     */
    public ViewHolderHelper setTypefaceAndFlags(Typeface typeface, int... ids) {
        for (int id : ids) {
            TextView textView = (TextView) findCachedView(id);
            if (textView != null) {
                textView.setTypeface(typeface);
                // 0x80: subpixel text rendering
                textView.setPaintFlags(Paint.SUBPIXEL_TEXT_FLAG | textView.getPaintFlags());
            }
        }
        return this;
    }

    /**
     * Hiding uses GONE, not INVISIBLE, so a hidden view takes no space in the layout.
     */
    public ViewHolderHelper setViewVisible(int viewId, boolean visible) {
        View view = findCachedView(viewId);
        if (view != null) {
            int visibility;
            if (visible) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            view.setVisibility(visibility);
        }
        return this;
    }

    /**
     * Used by loadAspectImageWithCallback to say which url finished loading and sizing.
     */
    public interface StringCallback {
        void onLoaded(String url);
    }
}
