/*
 * Lets the user crop an image file and hands the result back to the caller. startForFile launches
 * it for a result with the source path, output size and destination path. onCreate reads those
 * extras and loads the bitmap into CropImageView. The OK button either returns the cropped bytes
 * in the data extra or saves them to the destination path and returns that path; cancel and close
 * finish without a result.
 */
package com.melvenia.gk.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvenia.gk.R;
import com.melvenia.gk.view.CropImageView;

import app.media.AppUtils;
import app.media.BitmapHelper;
import app.media.StatusBarUtils;

public class CropImageActivity extends BaseActivity implements View.OnClickListener {

    public CropImageView cropImageView;
    public TextView titleView;
    public ImageView closeButton;

    /**
     * Read from the return-data extra; startForFile does not set it, so screens started that way
     * save to file_path.
     */
    public boolean returnData;
    public String filePath;

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.crop);
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        cropImageView = findViewById(R.id.cropable_image_view);

        Intent intent = getIntent();
        final String srcFileName = intent.getStringExtra("src-file");
        // A missing output size reads as 0 for both dimensions before being passed to setOutput.
        int outputWidth = intent.getIntExtra("outputX", 0);
        int outputHeight = intent.getIntExtra("outputY", 0);
        cropImageView.setOutput(outputWidth, outputHeight);

        Handler handler = new Handler();
        // Decoding is posted to the main looper, so it runs after onCreate returns rather than
        // inside it; the decoded bitmap passes through fixOrientation with the source path before
        // display.
        handler.post(() -> {
            Bitmap bitmap = BitmapHelper.getInstance().decodeFile(CropImageActivity.this, srcFileName);
            Bitmap dstBitmap = BitmapHelper.getInstance().fixOrientation(srcFileName, bitmap);
            cropImageView.setImageBitmap(dstBitmap);
        });
    }

    /**
     * 读取是否通过data返回图片，以及保存裁剪结果的文件路径
     */
    private void readIntentExtras() {
        Intent intent = this.getIntent();
        returnData = intent.getBooleanExtra("return-data", false);
        filePath = intent.getStringExtra("file_path");
    }

    public static void startForFile(Activity activity, String filePath, int outputX, int outputY, String dstFilePath, int requestCode) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("src-file", filePath);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("file_path", dstFilePath);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment variant: the result is delivered to the fragment's onActivityResult rather than the
     * activity's.
     */
    public static void startForFile(Fragment fragment, String filePath, int outputX, int outputY, String dstFilePath, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), CropImageActivity.class);
        intent.putExtra("src-file", filePath);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("file_path", dstFilePath);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok_btn) {
            if (returnData) {
                byte[] bytes = cropImageView.getCroppedImage();
                if (bytes != null) {
                    Intent intent = new Intent();
                    intent.putExtra("data", bytes);
                    // If no bytes come back, or saving fails below, no result is set and the
                    // caller sees RESULT_CANCELED even though OK was pressed.
                    this.setResult(RESULT_OK, intent);
                }
            } else {
                if (cropImageView.saveCroppedImage(filePath)) {
                    Intent intent = new Intent();
                    intent.putExtra("file_path", filePath);
                    this.setResult(RESULT_OK, intent);
                }
            }
            // Finishes in every OK case, after any result has been set.
            finish();
            AppUtils.overrideBackAnim(this);
        } else if (v.getId() == R.id.cancel_btn || v.getId() == R.id.iv_close) {
            finish();
            AppUtils.overrideBackAnim(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        StatusBarUtils.setStatusBar(this);
        readIntentExtras();
        initViews();
    }

    @Override
    public void onDestroy() {
        // The crop view is cleared before the base teardown runs.
        cropImageView.clear();
        super.onDestroy();
    }
}
