package testsupport;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.litepal.LitePalApplication;

import app.media.ImageLoader;

/**
 * The application tests run on while MyApplication, the manifest's, does not compile yet (it names
 * MyPushIntentService, which names MainActivity). It starts Fresco as MyApplication.initImagePipeline
 * does, so layouts with SimpleDraweeViews inflate. The start-main issue removes this class and its
 * line in robolectric.properties once MyApplication compiles.
 */
public class TestApplication extends LitePalApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // MyApplication's imageCacheDirName and maxCacheSize.
        Fresco.initialize(this, ImageLoader.newPipelineConfig(this, "gkapp_image_cache", 300 * 1024 * 1024));
    }
}
