/*
 * Uploads images and videos to an OSS bucket through the OSS Android SDK, and converts between
 * stored object keys and public URLs. Callers set an Activity and listeners, then call
 * uploadBitmap, uploadUri or uploadVideoAsync. Each of these starts a worker thread that builds a
 * PutObjectRequest with a random object key and MD5 metadata, then sends it through a newly
 * created client. Progress, success and failure are posted to the Activity's UI thread and
 * delivered to imageListener or videoListener. The latest request is kept in uploadTask so
 * cancelUpload can stop it, and uploadUri records source-URI-to-key pairs in the caller's map.
 */
package app.media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.melvenia.gk.bean.ImgDataInfo;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.UUID;

public class OssUploader {


    /**
     * Host used both by the client and by the URL helpers below; toImgUrl and toObjectKey derive a
     * second host from it by replacing every "oss" with "img".
     */
    public final String endpoint = app.net.AppConfig.host("oss-cn-shenzhen.aliyuncs.com");
    public final String accessKeyId = "YOUR_ACCESS_KEY_ID";  // AccessKeyId
    public final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";  // AccessKeySecret
    public final String bucket = "img-gk";
    /**
     * Needed by every upload: createClient takes its application context, and all listener calls
     * and toasts are posted through its runOnUiThread. The no-argument constructor and create()
     * leave it null.
     */
    public Activity activity;

    /**
     * Static accessors that read the given uploader's fields directly and return null when they
     * are unset.
     */
    public static Activity getActivity(OssUploader ossUploader) {
        return ossUploader.activity;
    }

    public static ImageUploadListener getImageListener(OssUploader ossUploader) {
        return ossUploader.imageListener;
    }

    public static VideoUploadListener getVideoListener(OssUploader ossUploader) {
        return ossUploader.videoListener;
    }

    public static OssUploader create() {
        return new OssUploader();
    }

    /**
     * Receives image upload events, and in the shown code every call is posted to the activity's
     * UI thread. onUploadSuccess gets the generated object key, and each failure path shows a
     * toast before onUploadFailure.
     */
    public static abstract interface ImageUploadListener {
        void onProgress(long currentSize, long totalSize);
        void onUploadSuccess(String objectKey);
        void onUploadFailure();

    }

    /**
     * Same shape as ImageUploadListener, fed by uploadVideo; the object key it receives ends in
     * ".mp4".
     */
    public static abstract interface VideoUploadListener {
        void onProgress(long currentSize, long totalSize);

        void onUploadSuccess(String objectKey);

        void onUploadFailure();
    }

    public OssUploader() {

    }

    public OssUploader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds a new client for each upload with 60-second connection and socket timeouts, at most 5
     * concurrent requests and 2 retries. OSSLog.disableLog() turns SDK logging off again on each
     * call.
     */
    private OSSClient createClient() {
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(60 * 1000);
        conf.setSocketTimeout(60 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSSLog.disableLog();
        return new OSSClient(activity.getApplicationContext(), endpoint, credentialProvider, conf);
    }

    /**
     * Holds only the latest upload's task, since each upload overwrites it, so cancelUpload can
     * reach only the most recent request.
     */
    public OSSAsyncTask<PutObjectResult> uploadTask;


    /**
     * Runs on the worker thread started by uploadBitmap or uploadUri. An imgIndex above 0 selects
     * toasts that name the image's position, and 0 gives the unnumbered text. It checks the data,
     * reserves a key and then starts an asynchronous put whose callbacks report back on the UI
     * thread.
     */
    private void uploadImage(ImgDataInfo imgData, int imgIndex) {
        if (activity.isFinishing()) {
            return;
        }

        if (imgData == null) {
            if (null != activity) {
                activity.runOnUiThread(() -> {
                    if (imageListener != null) {
                        AppUtils.showShortToast(activity, "图片上传失败，请重新上传或者替换图片后上传");
                        imageListener.onUploadFailure();
                    }
                });
            }
            return;
        }

        byte[] imageBytes = imgData.getData();
        // Missing or empty bytes also close the shared loading dialog before the failure toast,
        // and this toast is shown even when no listener is set.
        if (imageBytes == null || imageBytes.length == 0) {
            DialogHelper.getInstance().dismissLoading();
            activity.runOnUiThread(() -> {
                if (imgIndex > 0) {
                    AppUtils.showShortToast(activity, "第" + imgIndex + "张图片不存在或者异常,请替换后重新上传");
                } else {
                    AppUtils.showShortToast(activity, "图片不存在或者异常,请替换后重新上传");
                }
                if (imageListener != null) {
                    imageListener.onUploadFailure();
                }
            });
            return;
        }

        // The key is "product/" plus a UUID with its four dashes removed (32 hex characters) plus
        // ".jpg", so each upload gets a fresh name.
        final String objectKey = "product/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";

        // Records source key to object key before the request is sent, so the entry exists whether
        // or not the upload later succeeds.
        if (uploadedKeys != null) {
            uploadedKeys.put(imgData.getKey(), objectKey);
        }
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, imageBytes);
        ObjectMetadata metadata = new ObjectMetadata();
        // If the MD5 cannot be computed, the exception is only printed and the request goes out
        // without Content-MD5 metadata.
        try {
            String contentMd5 = BinaryUtil.calculateBase64Md5(imageBytes);
            metadata.setContentMD5(contentMd5);
        } catch (Exception e) {
            e.printStackTrace();

        }
        put.setMetadata(metadata);
        // Progress events are posted to the UI thread, and events with a totalSize of 0 or less
        // are dropped.
        put.setProgressCallback((putObjectRequest, currentSize, totalSize) -> {
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    if (imageListener != null && totalSize > 0) {
                        imageListener.onProgress(currentSize, totalSize);
                    }
                });
            }
        });
        uploadTask = createClient().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        if (imageListener != null) {
                            // Only status 200 counts as success. Any other status in a completed
                            // request takes the same toast-and-onUploadFailure path as a transport
                            // failure.
                            if (putObjectResult.getStatusCode() == HttpURLConnection.HTTP_OK) {
                                imageListener.onUploadSuccess(putObjectRequest.getObjectKey());
                            } else {
                                if (imgIndex > 0) {
                                    AppUtils.showShortToast(activity, "第" + imgIndex + "张图片上传失败，请重新上传或者替换图片后上传");
                                } else {
                                    AppUtils.showShortToast(activity, "图片上传失败，请重新上传或者替换图片后上传");
                                }
                                imageListener.onUploadFailure();
                            }
                        }
                    });
                }
            }

            // Client-side and service-side errors are handled alike: both exceptions are ignored,
            // and only the toast and onUploadFailure follow.
            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        if (imageListener != null) {
                            if (imgIndex > 0) {
                                AppUtils.showShortToast(activity, "第" + imgIndex + "张图片上传失败，请重新上传或者替换图片后上传");
                            } else {
                                AppUtils.showShortToast(activity, "图片上传失败，请重新上传或者替换图片后上传");
                            }
                            imageListener.onUploadFailure();
                        }
                    });
                }
            }
        });
    }


    /**
     * Same flow as uploadImage, but for a file on disk: the request uploads from videoPath and the
     * MD5 is computed from that file.
     */
    private void uploadVideo(String videoPath) {
        if (activity.isFinishing()) {
            return;
        }

        if (TextUtils.isEmpty(videoPath)) {
            if (null != activity) {
                activity.runOnUiThread(() -> {
                    if (videoListener != null) {
                        AppUtils.showShortToast(activity, "视频上传失败，请重试");
                        videoListener.onUploadFailure();
                    }
                });
            }
            return;
        }
        File videoFile = new File(videoPath);
        // A missing file closes the loading dialog and always shows the toast, while an empty path
        // shows it only when a listener is set.
        if (!videoFile.exists()) {
            DialogHelper.getInstance().dismissLoading();
            activity.runOnUiThread(() -> {
                AppUtils.showShortToast(activity, "视频上传失败，请重试");
                if (videoListener != null) {
                    videoListener.onUploadFailure();
                }
            });
            return;
        }

        final String objectKey = "product/" + UUID.randomUUID().toString().replace("-", "") + ".mp4";
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, videoPath);
        ObjectMetadata metadata = new ObjectMetadata();
        try {
            String contentMd5 = BinaryUtil.calculateBase64Md5(videoPath);
            metadata.setContentMD5(contentMd5);
        } catch (Exception e) {
            e.printStackTrace();

        }
        put.setMetadata(metadata);
        put.setProgressCallback((putObjectRequest, currentSize, totalSize) -> {
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    if (videoListener != null && totalSize > 0) {
                        videoListener.onProgress(currentSize, totalSize);
                    }
                });
            }
        });
        uploadTask = createClient().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        if (videoListener != null) {
                            // As with images, only HTTP 200 reports success, and any other status
                            // goes through the failure toast.
                            if (putObjectResult.getStatusCode() == HttpURLConnection.HTTP_OK) {
                                videoListener.onUploadSuccess(putObjectRequest.getObjectKey());

                            } else {
                                AppUtils.showShortToast(activity, "视频上传失败，请重试");
                                videoListener.onUploadFailure();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        if (videoListener != null) {
                            AppUtils.showShortToast(activity, "视频上传失败，请重试");
                            videoListener.onUploadFailure();
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs uploadVideo on a new thread, so the file check and the MD5 over the file stay off the
     * caller's thread.
     */
    public void uploadVideoAsync(String videoPath) {
        new Thread(() -> uploadVideo(videoPath)).start();
    }

    /**
     * Does nothing when no upload was started, or when the latest task has already completed or
     * been cancelled.
     */
    public void cancelUpload() {
        if (uploadTask != null && !uploadTask.isCompleted() && !uploadTask.isCanceled()) {
            uploadTask.cancel();
        }
    }

    public String toUrl(String keyOrUrl) {
        if (keyOrUrl == null)
            return "";

        if (keyOrUrl.startsWith("http")) {
            return keyOrUrl;
        }
        return "http://img-gk." + endpoint + "/" + keyOrUrl;
    }

    /**
     * Like toUrl, but uses the host with "oss" replaced by "img"; if endpoint contains no "oss",
     * the result equals toUrl's.
     */
    public String toImgUrl(String keyOrUrl) {
        if (keyOrUrl == null)
            return "";

        if (keyOrUrl.startsWith("http")) {
            return keyOrUrl;
        }
        String replacedEndpoint = endpoint.replace("oss", "img");
        return "http://img-gk." + replacedEndpoint + "/" + keyOrUrl;
    }

    /**
     * Reverses toImgUrl by stripping the first prefix found, checked in this order: the http img
     * host, the fixed http OSS host, the https img host, then the fixed https OSS host. Because it
     * uses contains and replace, the matched prefix is removed wherever it appears, and a string
     * with none of them, such as a bare key, comes back unchanged.
     */
    public String toObjectKey(String keyOrUrl) {
        if (keyOrUrl == null)
            return "";
        String replacedEndpoint = endpoint.replace("oss", "img");
        String httpImgPrefix = "http://img-gk." + replacedEndpoint + "/";
        String httpsImgPrefix = "https://img-gk." + replacedEndpoint + "/";
        if (keyOrUrl.contains(httpImgPrefix)) {
            return keyOrUrl.replace(httpImgPrefix, "");
        }

        String httpOldStr = "http://img-gk.oss-cn-shenzhen.aliyuncs.com/";
        if (keyOrUrl.contains(httpOldStr)) {
            return keyOrUrl.replace(httpOldStr, "");
        }
        if (keyOrUrl.contains(httpsImgPrefix)) {
            return keyOrUrl.replace(httpsImgPrefix, "");
        }
        String httpsOldStr = "https://img-gk.oss-cn-shenzhen.aliyuncs.com/";
        if (keyOrUrl.contains(httpsOldStr)) {
            return keyOrUrl.replace(httpsOldStr, "");
        }
        return keyOrUrl;
    }

    /**
     * Read inside the UI-thread callbacks; a null listener suppresses the listener call and also
     * the toast, except for a missing video file or empty image bytes.
     */
    public ImageUploadListener imageListener;
    public VideoUploadListener videoListener;

    public void setImageListener(ImageUploadListener listener) {
        this.imageListener = listener;
    }

    public void setVideoListener(VideoUploadListener listener) {
        this.videoListener = listener;
    }

    /**
     * Converts the bitmap on a worker thread and uploads it with index 0, so its toasts carry no
     * position.
     */
    public void uploadBitmap(Bitmap bmp) {
        new Thread(() -> {
            byte[] bytes = BitmapHelper.getInstance().bitmapToBytes(bmp);
            ImgDataInfo imgData = new ImgDataInfo();
            imgData.setData(bytes);
            uploadImage(imgData, 0);
        }).start();
    }

    // 图片来源 URI 到上传后 objectKey 的映射
    public Map<String, String> uploadedKeys = null;

    /**
     * Sets the shared uploadedKeys field on the caller's thread before starting the worker, so
     * uploads that record keys afterward write to the map from the latest call. The worker reads
     * the URI's bytes through the activity and uses the URI string as the mapping key.
     */
    public void uploadUri(Uri imgUri, int imgIndex, Map objectKeyMapping) {
        uploadedKeys = objectKeyMapping;
        new Thread(() -> {
            byte[] bytes = BitmapHelper.getInstance().uriToBytes(activity, imgUri);
            ImgDataInfo imgData = new ImgDataInfo();
            imgData.setData(bytes);
            imgData.setKey(imgUri.toString());
            uploadImage(imgData, imgIndex);
        }).start();
    }
}
