/*
 * Queries the media store once in onCreate for image ids, newest first, turns each id into a
 * content URI string held in an ImageInfo, and hands the list to a PhotoAdapter on the grid. The
 * click handler reads the same list by position, so the grid's order and the list's order have to
 * match.
 */
package com.melvenia.gk.qrcode.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.ImageInfo;
import com.melvenia.gk.common.activity.BaseActivity;
import com.melvenia.gk.qrcode.adapter.PhotoAdapter;

import java.util.ArrayList;
import java.util.List;

import app.media.AppUtils;

/**
 * The album picker: the device's pictures, newest first, in a three-column grid. A tap answers
 * RESULT_OK with the picture's content URI as a string under "drr".
 */
public class SelectPhotoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        List<ImageInfo> images = new ArrayList<>();
        // Only the id column is requested because the URI is built from it; try-with-resources
        // closes the cursor, and a null cursor just leaves the list empty.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                ImageInfo image = new ImageInfo();
                image.path_file = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)).toString();
                images.add(image);
            }
        }
        GridView grid = findViewById(R.id.gv_photos);
        grid.setAdapter(new PhotoAdapter(this, images, new ArrayList<>()));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("drr", images.get(position).getPath_file()));
            finish();
            AppUtils.overrideBackAnim(this);
        });
    }
}
