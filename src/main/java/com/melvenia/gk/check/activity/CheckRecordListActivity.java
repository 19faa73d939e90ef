/*
 * Displays a fixed list of check records passed in by the caller, with no network loading.
 * initViews reads the "records" parcelable extra and hands it straight to CheckRecordAdapter.
 * Refresh and load-more are switched off because nothing here reloads the list. onCreate binds the
 * views before initViews uses them.
 */
package com.melvenia.gk.check.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.gk.R;
import com.melvenia.gk.check.bean.CheckRecordBean;
import com.melvenia.gk.common.activity.BaseActivity;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.check.adapter.CheckRecordAdapter;
import app.media.StatusBarUtils;

import java.util.ArrayList;

/**
 * @Description: 检测列表
 */
public class CheckRecordListActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.srv_record)
    public SuperRecyclerView srvRecord;

    public CheckRecordAdapter adapter;

    private void initViews() {
        // Read under the key "records". If the caller sent none, the adapter receives null.
        ArrayList<CheckRecordBean> records = getIntent().getParcelableArrayListExtra("records");
        tvTitle.setText(R.string.check_record);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srvRecord.setLayoutManager(layoutManager);
        // Both gestures are off and no LoadingListener is set, since this screen has no loader.
        srvRecord.setRefreshEnabled(false);
        srvRecord.setLoadMoreEnabled(false);

        adapter = new CheckRecordAdapter(this, records);
        srvRecord.setAdapter(adapter);
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The back icon behaves like the system back key.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_record_list);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);

        initViews();
    }

}
