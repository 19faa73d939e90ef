/*
 * Shows the check records as a paged list with pull-to-refresh and load-more, fetched through
 * CheckRecordPresenter, and swaps in an empty-state panel when nothing is listed. initViews sets
 * up the list and loads the first page. onRefresh and onLoadMore call loadRecords, and its request
 * is answered through the CheckResultCallback methods. getCheckRecordResult merges each page into
 * the adapter's data and advances page, and both it and requestFailureWithCode stop the spinners.
 * The page counter is shared state: it names the next page to request and is reset only by
 * onRefresh.
 */
package com.melvenia.gk.check.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.check.bean.BaseRecordBean;
import com.melvenia.gk.check.bean.CheckRecordBean;
import com.melvenia.gk.common.activity.BaseActivity;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.check.adapter.CheckRecordAdapter;
import app.check.callback.CheckResultCallback;
import app.check.query.CheckRecordPresenter;
import app.media.AppUtils;
import app.media.DialogHelper;
import app.media.NetworkUtils;
import app.media.StatusBarUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 检测记录
 */
public class CheckRecordActivity extends BaseActivity implements CheckResultCallback, SuperRecyclerView.LoadingListener {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.srv_record)
    public SuperRecyclerView srvRecord;
    @BindView(R.id.rl_empty)
    public RelativeLayout rlEmpty;
    @BindView(R.id.tip_pic)
    public ImageView tipPic;
    @BindView(R.id.tv_tip)
    public TextView tvTip;

    public CheckRecordAdapter adapter;
    /**
     * Items requested per page. A returned page shorter than this is read as the last one.
     */
    public final int pageSize = 10;
    /**
     * Next page to request, counting from 1. It advances only when a response carries at least one
     * record.
     */
    public int page = 1;

    public CheckRecordPresenter presenter;

    private void initViews() {
        tvTitle.setText(R.string.check_record);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srvRecord.setLayoutManager(layoutManager);
        srvRecord.setRefreshEnabled(true);
        srvRecord.setLoadMoreEnabled(true);
        srvRecord.setLoadingListener(this);
        srvRecord.setRefreshProgressStyle(28);
        srvRecord.setLoadingMoreProgressStyle(23);

        // Starts with no data; records arrive through getCheckRecordResult, which fills
        // adapter.data.
        adapter = new CheckRecordAdapter(this, null);
        srvRecord.setAdapter(adapter);

        // The first load shows the blocking loading dialog. Refresh and load-more rely on the
        // list's own spinners instead.
        loadRecords(true);
    }

    /**
     * 列表为空时显示提示
     *
     * @param status 1 表示无网络，其他表示无记录
     */
    private void updateEmptyState(int status) {
        // The data check comes first, so a non-empty list always hides the panel whatever the
        // status. Every caller except the offline branch passes 2, which gives the no-record tip.
        if (adapter.data == null || adapter.data.size() == 0) {
            srvRecord.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.VISIBLE);
            if (status == 1) {
                tvTip.setText(R.string.network_error);
                tipPic.setImageResource(R.mipmap.ico_nonetwork);
            } else {
                tvTip.setText(R.string.no_record);
                tipPic.setImageResource(R.mipmap.ico_no_order_list);
            }
        } else {
            srvRecord.setVisibility(View.VISIBLE);
            rlEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * 加载检测记录
     *
     * @param showLoading 是否显示加载框
     */
    private void loadRecords(boolean showLoading) {
        // Offline: stops the refresh and load-more spinners and shows the no-network tip if
        // nothing is listed yet. No request is made and page is left unchanged.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            srvRecord.completeRefresh();
            srvRecord.completeLoadMore();
            updateEmptyState(1);
        } else {
            // Created lazily on the first online load, and again after onDestroy has nulled it.
            if (presenter == null) presenter = new CheckRecordPresenter(this);
            Map<String, String> params = new HashMap<>();
            // Sent as strings. Example: after one full page of 10 records, this sends page=2 and
            // limit=10.
            params.put("page", page + "");
            params.put("limit", pageSize + "");
            if (showLoading) DialogHelper.getInstance().showLoading(CheckRecordActivity.this);
            presenter.getCheckRecord(AppUtils.addCommonParams(this, params));
        }
    }

    @Override
    public void onRefresh() {
        // Reset before loading so the request asks for page 1. The old list is cleared only when
        // the result arrives, so it stays visible during the refresh.
        page = 1;
        loadRecords(false);
    }

    @Override
    public void onLoadMore() {
        // Requests the current page value, which getCheckRecordResult has already moved past the
        // last loaded page.
        loadRecords(false);
    }

    @Override
    public void getCheckRecordByIdResult(ObjModeBean<CheckRecordBean> data) {

    }

    @Override
    public void getCheckRecordByImeiResult(ObjModeBean<List<CheckRecordBean>> data) {

    }

    @Override
    public void getCheckRecordResult(ObjModeBean<BaseRecordBean> data) {
        // The dialog and spinners stop first, so they close even when the response is rejected
        // below. A code other than "0", or missing data, leaves the list and the empty state as
        // they were.
        DialogHelper.getInstance().dismissLoading();
        srvRecord.completeRefresh();
        srvRecord.completeLoadMore();
        if (data != null && data.getCode().equals("0") && data.getData() != null) {
            try {
                BaseRecordBean recordBean = data.getData();
                // page is still 1 only on the first load or after a refresh, so the old list is
                // replaced rather than appended to.
                if (page == 1)
                    adapter.data.clear();
                if (recordBean != null && recordBean.getList() != null && recordBean.getList().size() > 0) {
                    adapter.data.addAll(recordBean.getList());
                    page++;
                }
                // Example: the adapter holds 10 and page 2 returns 3 records. 13 > 5 and 3 < 10,
                // so load-more is closed. A first page of 4 records does not set no-more, since 4
                // is not above 5.
                if (adapter.data != null && adapter.data.size() > 5 && (recordBean.getList() == null || recordBean.getList().size() < pageSize)) {
                    srvRecord.setNoMore(true);
                }
                adapter.notifyDataSetChanged();
                updateEmptyState(2);
            } catch (Exception e) {
                // An exception while merging is caught, and the empty state is still refreshed
                // with the no-record status.
                updateEmptyState(2);
            }
        }
    }

    @Override
    public void requestFailureWithCode(int code, String error) {
        DialogHelper.getInstance().dismissLoading();
        srvRecord.completeRefresh();
        srvRecord.completeLoadMore();
        // Failures show the no-record tip rather than the no-network one, because status 2 is
        // passed. A non-empty list stays visible.
        updateEmptyState(2);
    }

    @OnClick({R.id.iv_back, R.id.rl_empty})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_empty:
                // A retry from the empty panel shows the loading dialog and keeps the current page
                // value.
                loadRecords(true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_record);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaches the presenter from this activity before dropping the reference.
            presenter.detachView();
            presenter = null;
        }
    }

}
