package app.media;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melvenia.gk.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.base.ViewHolderHelper;
import testsupport.Consent;

/** A list row's SimpleDraweeView loaded through ViewHolderHelper, which hands on to ImageLoader. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @Rule
    public final Consent consent = new Consent();

    @Test
    public void rowImageGetsTheGivenUriOrElseThePlaceholder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = LayoutInflater.from(activity).inflate(R.layout.item_image, null);
        ViewHolderHelper holder = new ViewHolderHelper(row, activity);
        SimpleDraweeView image = row.findViewById(R.id.iv_image);
        String url = "http://127.0.0.1/quote/a.png";

        holder.loadImage(R.id.iv_image, url, R.mipmap.loading5);
        PipelineDraweeController controller = (PipelineDraweeController) image.getController();
        ImageRequest expected = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        assertTrue(controller.isSameImageRequest(Fresco.newDraweeControllerBuilder().setImageRequest(expected).build()));

        holder.loadImage(R.id.iv_image, null, R.mipmap.loading5);
        assertNull(image.getController());
        assertTrue(image.getDrawable() != null);
    }
}
