/*
 * Fetches check records three ways and routes each body to its own success method on the
 * CheckRecordPresenter. listPhoneRecords gives the base records, getCheckRecordById gives one
 * record, and listCheckRecordsByImei gives the records for an IMEI. Each request is built from the
 * current token and the caller's query map. The three calls are independent, so any of them can
 * run while the others are pending, and cancelAll stops whichever are still stored.
 */
package app.check.presenter;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.Request;
import com.melvenia.gk.check.bean.BaseRecordBean;
import com.melvenia.gk.check.bean.CheckRecordBean;

import app.check.query.CheckRecordPresenter;
import app.net.ApiService;
import app.net.NetClient;
import app.net.ResponseCallback;
import app.media.AppUtils;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds three independent record requests, each in its own field so cancelAll can stop them all.
 * Every failure goes to onRequestFailed with its code. If presenter is null, results are dropped.
 */
public class RecordPresenter {
    public CheckRecordPresenter presenter;

    public RecordPresenter(CheckRecordPresenter presenter) {
        this.presenter = presenter;
    }

    public Call<ObjModeBean<CheckRecordBean>> checkRecordCall;
    public Call<ObjModeBean<List<CheckRecordBean>>> recordListCall;
    public Call<ObjModeBean<BaseRecordBean>> baseRecordCall;

    /**
     * Each field is cancelled and nulled on its own, so fields never set are skipped and calling
     * this twice is harmless.
     */
    public void cancelAll() {
        if (baseRecordCall != null) {
            baseRecordCall.cancel();
            baseRecordCall = null;
        }
        if (checkRecordCall != null) {
            checkRecordCall.cancel();
            checkRecordCall = null;
        }
        if (recordListCall != null) {
            recordListCall.cancel();
            recordListCall = null;
        }
    }

    /**
     * The base-record response is delivered through onCheckRecordSuccess.
     */
    public void fetchBaseRecord(Map<String, String> query) {
        String token = AppUtils.getToken();
        Request<Map<String, String>> body = new Request<>(token, query);
        ApiService service = NetClient
                .createService(ApiService.class);
        // A second fetch replaces the stored call without cancelling the first, so both callbacks
        // can still reach the presenter.
        baseRecordCall = service.listPhoneRecords("application/json", token, body);
        baseRecordCall.enqueue(new ResponseCallback<ObjModeBean<BaseRecordBean>>() {
            @Override
            public void onError(int code, String msg) {
                if (presenter != null) {
                    // All three requests share onRequestFailed and pass only code and msg, so the
                    // presenter cannot tell from this call which fetch failed.
                    presenter.onRequestFailed(code, msg);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<BaseRecordBean>> response) {
                if (presenter != null) {
                    presenter.onCheckRecordSuccess(response.body());
                }
            }
        });
    }

    /**
     * Fetches a single record by id. As in fetchBaseRecord, a repeat call overwrites
     * checkRecordCall without cancelling the earlier request.
     */
    public void fetchCheckRecord(Map<String, String> query) {
        String token = AppUtils.getToken();
        Request<Map<String, String>> body = new Request<>(token, query);
        ApiService service = NetClient
                .createService(ApiService.class);
        checkRecordCall = service.getCheckRecordById("application/json", token, body);
        checkRecordCall.enqueue(new ResponseCallback<ObjModeBean<CheckRecordBean>>() {
            @Override
            public void onError(int code, String msg) {
                if (presenter != null) {
                    presenter.onRequestFailed(code, msg);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<CheckRecordBean>> response) {
                if (presenter != null) {
                    presenter.onCheckRecordByIdSuccess(response.body());
                }
            }
        });
    }

    /**
     * The success body holds a list and is delivered through onCheckRecordByImeiSuccess. Repeat
     * calls overwrite recordListCall without cancelling the earlier request.
     */
    public void fetchRecordList(Map<String, String> query) {
        String token = AppUtils.getToken();
        Request<Map<String, String>> body = new Request<>(token, query);
        ApiService service = NetClient
                .createService(ApiService.class);
        recordListCall = service.listCheckRecordsByImei("application/json", token, body);
        recordListCall.enqueue(new ResponseCallback<ObjModeBean<List<CheckRecordBean>>>() {
            @Override
            public void onError(int code, String msg) {
                if (presenter != null) {
                    presenter.onRequestFailed(code, msg);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<List<CheckRecordBean>>> response) {
                if (presenter != null) {
                    presenter.onCheckRecordByImeiSuccess(response.body());
                }
            }
        });
    }
}
