/*
 * Checks MyQrActivity's two outcomes. With a saved UserInfoBean, it renders a QR bitmap that
 * decodes to a share link ending in the user's id. With none, it starts LoginActivity and
 * finishes. One controller is built per test and destroyed after it.
 */
package com.melvenia.gk.check.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.melvenia.gk.bean.UserInfoBean;
import com.melvenia.gk.login.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import app.media.common.util.QrImageDecoder;

/** My QR code as the mine screen opens it: the signed-in user's share link, or sign-in first. */
@RunWith(RobolectricTestRunner.class)
public class MyQrActivityTest {
    /**
     * Built with the test instance but set up inside each test, so a saved user can be in place
     * before onCreate runs.
     */
    private final ActivityController<MyQrActivity> controller = Robolectric.buildActivity(MyQrActivity.class);

    @After
    public void destroyScreen() {
        // Destroying the screen after every test keeps one test's activity from outliving it.
        controller.destroy();
    }

    @Test
    public void showsTheSignedInUsersShareLinkAsAQrCode() throws Exception {
        UserInfoBean user = new UserInfoBean();
        user.setUserId("42");
        // Saving the bean before setup() is what makes the screen treat the user as signed in.
        user.save();
        MyQrActivity screen = controller.setup().get();

        Bitmap qr = ((BitmapDrawable) screen.ivQr.getDrawable()).getBitmap();
        // The bitmap is written out as a PNG because QrImageDecoder.decode takes a URI string
        // rather than a Bitmap.
        File png = new File(screen.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String link = QrImageDecoder.decode(screen, Uri.fromFile(png).toString());
        // Only the start and the end of the link are fixed; the link itself is the failure
        // message.
        assertTrue(link, link.startsWith("https://linkedme.cc/h5/feature/") && link.endsWith("?referee_code=42"));
    }

    @Test
    public void signedOutUserIsSentToSignIn() {
        MyQrActivity screen = controller.setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
