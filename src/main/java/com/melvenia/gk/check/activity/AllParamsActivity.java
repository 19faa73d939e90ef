/*
 * Builds the parameter list in code. Each addRow inflates one item_check_result row into llParams,
 * and onCreate adds the rows in a fixed order: build facts, memory and storage, processor, screen,
 * cameras, then the sensor and rotation checks. Every value is read once, on the main thread
 * during onCreate, so the list is a snapshot and is not refreshed later.
 */
package com.melvenia.gk.check.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.gk.R;
import com.melvenia.gk.common.activity.BaseActivity;

import app.media.StatusBarUtils;
import app.ui.DeviceInfoUtils;
import app.ui.DeviceUtils;

/**
 * 所有参数: this device's parameters, one row each, from Build, DeviceInfoUtils and DeviceUtils.
 * Started with no extras from the report tab and the query screens.
 */
public class AllParamsActivity extends BaseActivity {
    public LinearLayout llParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_params);
        StatusBarUtils.setStatusBar(this);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        llParams = findViewById(R.id.ll_params);

        addRow("品牌", Build.BRAND);
        addRow("型号", Build.MODEL);
        addRow("制造商", Build.MANUFACTURER);
        addRow("系统版本", "Android " + Build.VERSION.RELEASE);
        addRow("运行内存", DeviceInfoUtils.getRamSize());
        addRow("存储容量", DeviceInfoUtils.getRomSize());
        String hardware = DeviceUtils.readHardwareName();
        // readHardwareName may return null, and Build.HARDWARE is shown instead. A name that is
        // found has its surrounding spaces trimmed.
        addRow("处理器", hardware != null ? hardware.trim() : Build.HARDWARE);
        // getScreenInches also keeps the panel's pixel size in screenWidthPx / screenHeightPx.
        addRow("屏幕尺寸", DeviceUtils.getScreenInches(this) + "英寸");
        // Reads the fields that the getScreenInches call above fills, so this row must stay after
        // that one.
        addRow("分辨率", DeviceUtils.screenWidthPx + "x" + DeviceUtils.screenHeightPx);
        addRow("后置摄像头", cameraPixels(DeviceUtils.getBackCameraId()));
        addRow("前置摄像头", cameraPixels(DeviceUtils.getFrontCameraId()));
        addRow("重力感应", supported(DeviceUtils.hasAccelerometer()));
        addRow("指南针", supported(DeviceUtils.hasCompass(this)));
        addRow("陀螺仪", supported(DeviceUtils.hasGyroscope()));
        addRow("距离感应", supported(DeviceUtils.hasProximitySensor()));
        addRow("光线感应", supported(DeviceUtils.hasLightSensor(this)));
        addRow("多点触控", supported(DeviceUtils.hasMultiTouch(this)));
        addRow("横竖屏切换", supported(DeviceUtils.hasPortraitAndLandscape(this)));
    }

    private void addRow(String name, String value) {
        // Inflated against llParams without attaching, so the row takes the container's layout
        // params before addView.
        View row = getLayoutInflater().inflate(R.layout.item_check_result, llParams, false);
        ((TextView) row.findViewById(R.id.tv_title)).setText(name + "：");
        ((TextView) row.findViewById(R.id.tv_val)).setText(value);
        llParams.addView(row);
    }

    /** The camera's picture size, or 无 when it cannot be opened (another app may hold it). */
    private static String cameraPixels(int cameraId) {
        // Catching here means a camera that cannot be opened only changes this row's value and
        // does not stop the remaining rows from being added.
        try {
            return DeviceUtils.getCameraMegapixels(cameraId);
        } catch (RuntimeException e) {
            return "无";
        }
    }

    /**
     * Turns a sensor check into the supported or unsupported label.
     */
    private static String supported(boolean has) {
        return has ? "支持" : "不支持";
    }
}
