/*
 * Shows a live list of metal quotes with a ticking clock. onCreate binds the views and calls
 * initViews, which starts a one-second clock timer, sets up the list and requests quotes behind a
 * loading dialog. Two seconds later a second timer starts and requests quotes again every two
 * seconds without the dialog. Each result reaches getMetalQuoteResult, which either updates prices
 * in place and marks which rose or fell, or replaces the whole list, and then switches between the
 * list and the empty layout. onDestroy cancels the pending start, both timers and the presenter
 * link.
 */
package com.melvenia.gk.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.MetalQuoteBean;
import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.common.activity.BaseActivity;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.presenter.MetalQuotePresenter;
import app.media.AppUtils;
import app.media.DateUtils;
import app.media.DialogHelper;
import app.ui.adapter.MetalQuoteAdapter;
import app.view.MetalQuoteView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MetalQuoteActivity extends BaseActivity implements MetalQuoteView{
    
    public MetalQuotePresenter metalQuotePresenter;
    public MetalQuoteAdapter quoteAdapter;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.srv_quote)
    public SuperRecyclerView srvQuote;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;
    public Timer clockTimer;
    public Timer refreshTimer;
    /**
     * Delays the start of the refresh timer; onDestroy drops its pending callback.
     */
    private final Handler refreshHandler = new Handler();

    
    public static void start(Context context) {
        Intent intent = new Intent(context,MetalQuoteActivity.class);
        AppUtils.startActivitySafely(context,intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metal_quote);
        ButterKnife.bind(this);
        initViews();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending post first stops startRefreshTimer from creating a new timer after
        // the activity is gone.
        refreshHandler.removeCallbacksAndMessages(null);
        try {
            if (clockTimer != null) {
                clockTimer.cancel();
            }
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(metalQuotePresenter != null){
            metalQuotePresenter.detachView();
            metalQuotePresenter = null;
        }
    }
    
    private void initViews(){
        int statusbarHeight = AppUtils.getStatusBarHeight(this);
        // The title bar sits in a LinearLayout, so its params are cast to that type and the bar is
        // pushed down by the status bar height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlTitle.getLayoutParams();
        layoutParams.setMargins(0,statusbarHeight,0,0);

        startClock();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        srvQuote.setLayoutManager(linearLayoutManager);
        srvQuote.setRefreshEnabled(false);
        srvQuote.setLoadMoreEnabled(false);
        quoteAdapter = new MetalQuoteAdapter(this,null);
        srvQuote.setAdapter(quoteAdapter);
        requestQuotes(true);
        // The first request has already run with the dialog, so the repeating refresh starts only
        // after a two-second pause.
        refreshHandler.postDelayed(this::startRefreshTimer,2000);
    }
    /**
     * showLoading true shows the blocking loading dialog; timer refreshes pass false so they update
     * silently. The presenter is created once and then reused.
     */
    private void requestQuotes(boolean showLoading) {
        if(showLoading){
            DialogHelper.getInstance().showLoading(this);
        }
        if(metalQuotePresenter == null){
            metalQuotePresenter = new MetalQuotePresenter(this);
        }
        metalQuotePresenter.requestMetalQuotes();
    }
    
    private void startClock() {
        clockTimer = new Timer();
        clockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the timer's background thread, so the clock text is posted to
                // the UI thread once a second, starting at once.
                runOnUiThread(() -> tvTime.setText(getString(R.string.current_time,DateUtils.getInstance().getCurrentTime())));
            }
        }, 0, 1000);
    }

    private void startRefreshTimer() {
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Each refresh goes through the UI thread every two seconds with no loading
                // dialog, so it does not block the screen.
                runOnUiThread(() -> requestQuotes(false));
            }
        }, 0, 2*1000);
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        // On failure the dialog closes and any list already shown stays; the empty layout appears
        // only if the adapter holds no rows.
        DialogHelper.getInstance().dismissLoading();
        updateEmptyState();
    }

    /**
     * 更新空布局
     */
    private void updateEmptyState(){
        // The list counts as empty only when the adapter exists and its data is null or has no
        // items; a null adapter leaves the list visible and the empty layout hidden.
        boolean isEmpty = quoteAdapter != null && (quoteAdapter.data == null || quoteAdapter.data.size() == 0);
        srvQuote.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        llEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getMetalQuoteResult(ObjModeBean<List<MetalQuoteBean>> metalQuote) {
        DialogHelper.getInstance().dismissLoading();
        // A response with no items leaves the list unchanged but still updates the empty state
        // below.
        if(metalQuote.getData() != null && metalQuote.getData().size() > 0){
            // When the new list has the same length as the current one, prices are merged row by
            // row, matched by trimmed goods name; otherwise the whole list is replaced with the
            // new beans.
            if(quoteAdapter.data != null &&quoteAdapter.data.size()>0 && metalQuote.getData().size() == quoteAdapter.data.size()){
                for (int i = 0;i<metalQuote.getData().size();i++){
                    for (int j = 0;j < quoteAdapter.data.size();j++){
                        if(AppUtils.trimSafe(metalQuote.getData().get(i).getGoods_name()).equals(AppUtils.trimSafe(quoteAdapter.data.get(j).getGoods_name()))){
                            // Color 1 marks a rise and 2 a fall, and an equal price keeps the
                            // earlier color. For example, an old recycle price of 300.5 and a new
                            // one of 301 set color 1 before the new price is stored.
                            if(AppUtils.toFloatSafe(metalQuote.getData().get(i).getRecycle_price()) > AppUtils.toFloatSafe(quoteAdapter.data.get(j).getRecycle_price())){
                                quoteAdapter.data.get(j).setRecycle_color(1);
                            }else if(AppUtils.toFloatSafe(metalQuote.getData().get(i).getRecycle_price()) < AppUtils.toFloatSafe(quoteAdapter.data.get(j).getRecycle_price())){
                                quoteAdapter.data.get(j).setRecycle_color(2);
                            }
                            quoteAdapter.data.get(j).setRecycle_price(metalQuote.getData().get(i).getRecycle_price());
    
                            if(AppUtils.toFloatSafe(metalQuote.getData().get(i).getSell_price()) > AppUtils.toFloatSafe(quoteAdapter.data.get(j).getSell_price())){
                                quoteAdapter.data.get(j).setSell_color(1);
                            }else if(AppUtils.toFloatSafe(metalQuote.getData().get(i).getSell_price()) < AppUtils.toFloatSafe(quoteAdapter.data.get(j).getSell_price())){
                                quoteAdapter.data.get(j).setSell_color(2);
                            }
                            quoteAdapter.data.get(j).setSell_price(metalQuote.getData().get(i).getSell_price());
                            // The search for this item stops at the first row with the same name;
                            // an incoming name that matches no current row is left out of this
                            // update.
                            break;
                        }
                    }
                }
            }else{
                quoteAdapter.data.clear();
                quoteAdapter.data.addAll(metalQuote.getData());
            }
            quoteAdapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked(View view) {
        if(view.getId() == R.id.btn_back){
            onBackPressed();
        }
    }
}
