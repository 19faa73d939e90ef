/*
 * Shows one check record passed in as a Parcelable. The header joins brand, name, network and
 * RAM+ROM, and a single RecyclerView lists the automatic rows followed by the manual rows through
 * CheckItemAdapter. When asked, it also sends the record through SaveCheckPresenter, with this
 * activity as the callback that closes the loading dialog and shows a toast. The presenter exists
 * only once a save has started, and onDestroy detaches it from this view.
 */
package com.melvenia.gk.check.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melvenia.gk.R;
import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.check.bean.CheckRecordBean;
import com.melvenia.gk.check.bean.CheckReportBean;
import com.melvenia.gk.common.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.check.adapter.CheckItemAdapter;
import app.check.callback.SaveCheckCallback;
import app.check.query.SaveCheckPresenter;
import app.media.AppUtils;
import app.media.DialogHelper;
import app.media.NetworkUtils;

/**
 * The report of one check record (extra "check_record"): the phone, time, IMEI and erase status,
 * then the automatic rows and the manual rows. The automatic and deep checks end here with
 * "save_report" true, and the report is then saved to the account first.
 */
public class CheckResultActivity extends BaseActivity implements SaveCheckCallback {
    /**
     * Set once in onCreate, and every other method reads it.
     */
    public CheckRecordBean checkRecord;
    /**
     * Stays null unless saveReport got past the network check.
     */
    public SaveCheckPresenter savePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_result);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        checkRecord = getIntent().getParcelableExtra("check_record");
        // Without a record there is nothing to show; the return keeps the rest of onCreate from
        // reading a null record.
        if (checkRecord == null) {
            finish();
            return;
        }
        showHeader();
        List<CheckReportBean> rows = new ArrayList<>();
        // Either list may be null, and a null list is skipped, so a record with neither list shows
        // an empty list.
        if (checkRecord.getCheckReport() != null) {
            rows.addAll(checkRecord.getCheckReport());
        }
        if (checkRecord.getManualCheckReport() != null) {
            rows.addAll(checkRecord.getManualCheckReport());
        }
        RecyclerView rvReport = findViewById(R.id.rv_report);
        rvReport.setLayoutManager(new LinearLayoutManager(this));
        CheckItemAdapter adapter = new CheckItemAdapter(this, rows);
        // No row is being checked here, so none spins.
        adapter.setSelectedPosition(-1);
        rvReport.setAdapter(adapter);
        if (getIntent().getBooleanExtra("save_report", false)) {
            saveReport();
        }
    }

    @Override
    public void onDestroy() {
        if (savePresenter != null) {
            savePresenter.detachView();
        }
        super.onDestroy();
    }

    private void showHeader() {
        // Falls back to phoneType when phoneName is empty or null. Example: brand "X", name "Y",
        // network "4G", ram "8G" and rom "128G" give the header "X Y 4G 8G+128G".
        String name = TextUtils.isEmpty(checkRecord.getPhoneName()) ? checkRecord.getPhoneType() : checkRecord.getPhoneName();
        ((TextView) findViewById(R.id.tv_phone)).setText(AppUtils.trimSafe(checkRecord.getBrand()) + " "
                + AppUtils.trimSafe(name) + " " + AppUtils.trimSafe(checkRecord.getNetwork()) + " "
                + AppUtils.trimSafe(checkRecord.getRam()) + "+" + AppUtils.trimSafe(checkRecord.getRom()));
        ((TextView) findViewById(R.id.tv_time)).setText(AppUtils.trimSafe(checkRecord.getCreateTime()));
        ((TextView) findViewById(R.id.tv_imei)).setText("IMEI：" + AppUtils.trimSafe(checkRecord.getImei()));
        // "1" shows as erased, any other non-empty value as not erased, and an empty or null
        // status leaves the text blank.
        String status = checkRecord.getAccoutStatus();
        ((TextView) findViewById(R.id.tv_account_status)).setText(TextUtils.isEmpty(status) ? ""
                : "1".equals(status) ? "账号：已抹掉" : "账号：未抹掉");
    }

    /**
     * Sends the automatic rows with the phone's facts, as the manual check sends its rows; the IMEI
     * and erase status of a deep check go with them.
     */
    private void saveReport() {
        // Without a network the save is skipped with no presenter, no loading dialog and no
        // message.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        savePresenter = new SaveCheckPresenter(this);
        Map<String, String> params = new HashMap<>();
        params.put("phoneType", checkRecord.getPhoneType());
        params.put("brand", checkRecord.getBrand());
        params.put("ram", checkRecord.getRam());
        params.put("rom", checkRecord.getRom());
        params.put("phoneName", checkRecord.getPhoneName());
        params.put("network", checkRecord.getNetwork());
        // Only the automatic rows go into the report, serialised by Gson. A null list becomes the
        // JSON text null.
        params.put("report", new Gson().toJson(checkRecord.getCheckReport()));
        // imei and accoutStatus are left out entirely when empty, so a record without them sends
        // neither key.
        if (!TextUtils.isEmpty(checkRecord.getImei())) {
            params.put("imei", checkRecord.getImei());
        }
        if (!TextUtils.isEmpty(checkRecord.getAccoutStatus())) {
            params.put("accoutStatus", checkRecord.getAccoutStatus());
        }
        // Shown before the request starts, and closed by whichever of the two callbacks below
        // runs.
        DialogHelper.getInstance().showLoading(this);
        savePresenter.saveCheck(AppUtils.addCommonParams(this, params));
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        DialogHelper.getInstance().dismissLoading();
        // An empty message only closes the loading dialog, with no toast.
        if (!TextUtils.isEmpty(msg)) {
            AppUtils.showShortToast(this, msg);
        }
    }

    @Override
    public void saveCheckResult(ObjModeBean<String> result) {
        DialogHelper.getInstance().dismissLoading();
        AppUtils.showShortToast(this, "保存成功");
    }
}
