package app.media;

import static app.common.base.ViewHolderHelper.setCenterCropResource;
import static app.common.base.ViewHolderHelper.trimMemoryIfNeeded;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melvenia.gk.view.ZoomableDraweeView;

import app.widget.ImageOptions;

import java.io.File;
import java.text.DecimalFormat;

import okhttp3.OkHttpClient;

/**
 * Loads images through Fresco: into SimpleDraweeViews (ViewHolderHelper's view-id forms call these),
 * into the zoomable viewers, and reads and clears Fresco's caches.
 */
public class ImageLoader {

    /**
     * The pipeline settings Fresco is started with (MyApplication.initImagePipeline).
     */
    public static ImagePipelineConfig newPipelineConfig(Context context, String imageCacheDirName, int maxCacheSize) {
        // 最大可用堆内存的1/5
        int imagePipelineCacheSize = Math.min(1024 * 1024 * 30, (int) (Runtime.getRuntime().maxMemory() / 5));
        //okhttp框架
        ImagePipelineConfig.Builder builder = OkHttpImagePipelineConfigFactory.newBuilder(context, new OkHttpClient())
                .setDownsampleEnabled(true)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setBitmapMemoryCacheParamsSupplier(() -> new MemoryCacheParams(imagePipelineCacheSize, Integer.MAX_VALUE, imagePipelineCacheSize, Integer.MAX_VALUE, Integer.MAX_VALUE))
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context).setBaseDirectoryPath(ImageLoader.getCacheDir(context)).setBaseDirectoryName(imageCacheDirName).setMaxCacheSize(maxCacheSize).build())
                // Java buffers and codecs: Fresco's native libraries don't load on the app's host
                // (Robolectric on the JVM), and a fetch through them fails.
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
        builder.experiment().setNativeCodeDisabled(true);
        return builder.build();
    }

    /**
     * Rounds all four corners by radius and decodes downsampled toward width x height. A null url
     * or a missing view shows placeholderResId instead.
     */
    public static void loadRoundImage(SimpleDraweeView draweeView, String url, int width, int height, int placeholderResId, int radius) {
        trimMemoryIfNeeded();
        if ((url != null) && (draweeView != null)) {
            RoundingParams roundingParams = RoundingParams.fromCornersRadii(radius, radius, radius, radius);
            GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(draweeView.getResources());
            hierarchyBuilder.setRoundingParams(roundingParams);
            hierarchyBuilder.setPlaceholderImage(ContextCompat.getDrawable(draweeView.getContext(), placeholderResId), ScalingUtils.ScaleType.CENTER_CROP);
            hierarchyBuilder.setFailureImage(ContextCompat.getDrawable(draweeView.getContext(), placeholderResId), ScalingUtils.ScaleType.CENTER_CROP);
            hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            // A new hierarchy is built on every call, replacing whatever the view had from a
            // previous bind.
            draweeView.setHierarchy(hierarchyBuilder.build());
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(true).setResizeOptions(new ResizeOptions(width, height)).build();
            // Passing the old controller lets Fresco reuse it when the holder is rebound, instead
            // of always creating a fresh one.
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(draweeView.getController()).build();
            draweeView.setController(controller);
        } else {
            // This branch also runs when the view is missing; setCenterCropResource then returns
            // without doing anything.
            setCenterCropResource(draweeView, ScalingUtils.ScaleType.CENTER_CROP, placeholderResId);
        }
    }

    /**
     * No resize options, so the image decodes at full size. The view's existing hierarchy and
     * placeholder are kept.
     */
    public static void displayImage(SimpleDraweeView draweeView, String url, int placeholderResId) {
        trimMemoryIfNeeded();
        if ((url != null) && (draweeView != null)) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(true).build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(draweeView.getController()).build();
            draweeView.setController(controller);
        } else {
            setCenterCropResource(draweeView, ScalingUtils.ScaleType.CENTER_CROP, placeholderResId);
        }
    }

    /**
     * No fallback: with a null url the view keeps whatever image it last had.
     */
    public static void loadImage(SimpleDraweeView draweeView, String url, int width, int height) {
        trimMemoryIfNeeded();
        if ((url != null) && (draweeView != null)) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(true).setResizeOptions(new ResizeOptions(width, height)).build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(draweeView.getController()).build();
            draweeView.setController(controller);
        }
    }

    /**
     * Like the resized form, but also sets a center-cropped placeholder and failure image. A null
     * url leaves the view unchanged.
     */
    public static void loadImage(SimpleDraweeView draweeView, String url, int placeholderResId, int width, int height) {
        trimMemoryIfNeeded();
        if ((url != null) && (draweeView != null)) {
            GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(draweeView.getResources());
            hierarchyBuilder.setPlaceholderImage(ContextCompat.getDrawable(draweeView.getContext(), placeholderResId), ScalingUtils.ScaleType.CENTER_CROP);
            hierarchyBuilder.setFailureImage(ContextCompat.getDrawable(draweeView.getContext(), placeholderResId), ScalingUtils.ScaleType.CENTER_CROP);
            hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            draweeView.setHierarchy(hierarchyBuilder.build());
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(true).setResizeOptions(new ResizeOptions(width, height)).build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(draweeView.getController()).build();
            draweeView.setController(controller);
        }
    }

    public static void loadCircleImage(SimpleDraweeView draweeView, String url, int placeholderResId, int width, int height) {
        trimMemoryIfNeeded();
        if ((url != null) && (draweeView != null)) {
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(5.0F);
            // Round-as-circle takes the place of the 5-pixel corner radius set above.
            roundingParams.setRoundAsCircle(true);
            GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(draweeView.getResources());
            hierarchyBuilder.setRoundingParams(roundingParams);
            hierarchyBuilder.setPlaceholderImage(ContextCompat.getDrawable(draweeView.getContext(), placeholderResId), ScalingUtils.ScaleType.CENTER_CROP);
            hierarchyBuilder.setFailureImage(ContextCompat.getDrawable(draweeView.getContext(), placeholderResId), ScalingUtils.ScaleType.CENTER_CROP);
            hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            draweeView.setHierarchy(hierarchyBuilder.build());
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(true).setResizeOptions(new ResizeOptions(width, height)).build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(draweeView.getController()).build();
            draweeView.setController(controller);
        }
    }

    /**
     * Any URI Fresco reads, such as "res://com.melvenia.gk/&lt;id&gt;" for a packaged picture.
     */
    public static void loadUri(SimpleDraweeView draweeView, String uri) {
        draweeView.setImageURI(uri);
    }

    /**
     * Shows thumbUrl until url has loaded.
     */
    public static void displayWithThumb(Activity activity, ZoomableDraweeView view, String url, String thumbUrl) {
        displayZoomable(view, url, ImageRequest.fromUri(thumbUrl));
    }

    /**
     * Goes straight to url: thumbUrl stands in meanwhile only if Fresco already holds it in memory.
     */
    public static void displayOriginal(Activity activity, ZoomableDraweeView view, String url, String thumbUrl) {
        displayZoomable(view, url, TextUtils.isEmpty(thumbUrl) ? null : ImageRequestBuilder.newBuilderWithSource(Uri.parse(thumbUrl))
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.BITMAP_MEMORY_CACHE).build());
    }

    private static void displayZoomable(ZoomableDraweeView view, String url, ImageRequest lowRes) {
        if (view == null || TextUtils.isEmpty(url)) return;
        view.setController(Fresco.newDraweeControllerBuilder().setLowResImageRequest(lowRes)
                .setImageRequest(ImageRequest.fromUri(url)).setOldController(view.getController()).build());
    }

    /**
     * Shows the picture at url in the big-image view. A network picture is fetched into Fresco's
     * disk cache first (so decodeBitmap finds it there later), with the progress bar showing
     * meanwhile; if it can't be had, the options' placeholder is shown instead.
     */
    public static void display(Activity activity, SubsamplingScaleImageView view, String url, ImageOptions options, ProgressBar progressBar) {
        if (view == null || TextUtils.isEmpty(url)) return;
        final Uri uri = Uri.parse(url);
        if (!UriUtil.isNetworkUri(uri)) {
            show(view, ImageSource.uri(uri), progressBar);
            return;
        }
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(uri), null).subscribe(new BaseDataSubscriber<Void>() {
            @Override
            public void onNewResultImpl(DataSource<Void> dataSource) {
                // The prefetch is reported once the picture is staged for the disk cache, which
                // writes its file a moment later: wait for the file while the picture is staged.
                File file = getCachedFile(uri);
                try {
                    while (file == null && Fresco.getImagePipeline().isInDiskCacheSync(uri)) {
                        Thread.sleep(10);
                        file = getCachedFile(uri);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                ImageSource source = file != null ? ImageSource.uri(Uri.fromFile(file)) : ImageSource.resource(options.placeholderRes);
                activity.runOnUiThread(() -> show(view, source, progressBar));
            }

            @Override
            public void onFailureImpl(DataSource<Void> dataSource) {
                activity.runOnUiThread(() -> show(view, ImageSource.resource(options.placeholderRes), progressBar));
            }
        }, AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static void show(SubsamplingScaleImageView view, ImageSource source, ProgressBar progressBar) {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        view.setImage(source);
    }

    /**
     * The picture at url as a bitmap: a "file:" URI is decoded from its file, any other from
     * Fresco's disk cache. Null when it is in neither.
     */
    public static Bitmap decodeBitmap(String url) {
        if (TextUtils.isEmpty(url)) return null;
        Uri uri = Uri.parse(url);
        File file = UriUtil.isLocalFileUri(uri) ? new File(uri.getPath()) : getCachedFile(uri);
        return file == null ? null : BitmapFactory.decodeFile(file.getPath());
    }

    private static File getCachedFile(Uri uri) {
        BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache()
                .getResource(DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri), null));
        return resource instanceof FileBinaryResource ? ((FileBinaryResource) resource).getFile() : null;
    }

    public static void pauseRequests() {
        Fresco.getImagePipeline().pause();
    }

    public static void resumeRequests() {
        Fresco.getImagePipeline().resume();
    }

    /**
     * The folder that holds the image disk cache.
     */
    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "images");
    }

    /**
     * Megabytes the image disk cache takes, such as "1.5" (at most two decimals).
     */
    public static String getCacheSize(Context context) {
        return new DecimalFormat("0.##").format(sizeOf(getCacheDir(context)) / 1024f / 1024f);
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) size += sizeOf(child);
        return size;
    }

    /**
     * Empties the memory caches and the disk cache; the disk part runs on the calling thread.
     */
    public static void clearCache() {
        clearMemory();
        Fresco.getImagePipelineFactory().getMainFileCache().clearAll();
    }

    public static void clearMemory() {
        Fresco.getImagePipeline().clearMemoryCaches();
    }
}
