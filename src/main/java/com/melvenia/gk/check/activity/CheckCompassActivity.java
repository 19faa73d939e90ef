/*
 * Shows a compass driven by the orientation sensor and makes the user say whether it works,
 * returning the answer to the caller in a "result" extra. ButterKnife binding must run before
 * initCompass, because the title and the sensor listener use the bound views. The listener
 * registered in initCompass is removed in onDestroy. Both on-screen answers and the back key lead
 * to setCheckResult, which sets RESULT_OK and finishes.
 */
package com.melvenia.gk.check.activity;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.gk.R;
import com.melvenia.gk.common.activity.BaseActivity;
import com.melvenia.gk.view.CompassView;

import app.media.AppUtils;
import app.media.DialogHelper;
import app.media.StatusBarUtils;

public class CheckCompassActivity extends BaseActivity {
    @BindView(R.id.cv_compass)
    public CompassView cvCompass;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    public SensorManager sensorManager;
    public SensorEventListener sensorListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_compass);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        initCompass();
    }

    private void initCompass() {
        tvTitle.setText("指南针检测");
        //初始化指南针控件
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // For the orientation sensor, values[0] is the azimuth in degrees, which the view
                // shows directly.
                float degree = event.values[0];
                cvCompass.setVal(degree);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        // Registered at game rate; the listener keeps receiving updates until onDestroy
        // unregisters it.
        sensorManager.registerListener(sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * The answer string is the only data returned. The shared back animation runs after finish.
     */
    private void setCheckResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
        AppUtils.overrideBackAnim(this);
    }

    @OnClick({R.id.layout_back, R.id.btn_abnormal, R.id.btn_normal})
    public void onClick(View view) {
        // Back goes through onBackPressed, so it still forces an answer; the two buttons return
        // their answer directly.
        switch (view.getId()) {
            case R.id.layout_back:
                onBackPressed();
                break;
            case R.id.btn_normal:
                setCheckResult("正常");
                break;
            case R.id.btn_abnormal:
                setCheckResult("异常");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never simply closes: the non-cancelable dialog offers only the two answers, and
        // each one finishes with that result.
        DialogHelper.getInstance().showTwoButtonNonCancelable(this,
                getString(R.string.warning_tip),
                "请选择指南针是否正常",
                getString(R.string.normal), getString(R.string.abnormal),
                v -> setCheckResult("正常"),
                v -> setCheckResult("异常"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }
}
