/*
 * Starts AllParamsActivity with a preset build model and checks that its parameter list shows that
 * model, the RAM size as DeviceInfoUtils reports it, and at least one 不支持 row.
 */
package com.melvenia.gk.check.activity;

import static org.junit.Assert.assertNotNull;

import android.widget.LinearLayout;

import com.melvenia.gk.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import app.ui.DeviceInfoUtils;
import testsupport.Screens;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class AllParamsActivityTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void listsTheDevicesParameters() {
        // The model is set before the screen starts, since the list is read right after show
        // returns.
        ShadowBuild.setModel("M2102J2SC");
        LinearLayout rows = screens.show(AllParamsActivity.class, null).findViewById(R.id.ll_params);
        assertNotNull(Views.withText(rows, "M2102J2SC"));
        assertNotNull(Views.withText(rows, DeviceInfoUtils.getRamSize()));
        assertNotNull(Views.withText(rows, "不支持"));
    }
}
