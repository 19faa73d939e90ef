/*
 * Sends the three recharge network requests and hands each outcome to the presenter it was built
 * with. Each request method reads the current token, wraps it with the caller's map in a Request,
 * builds an ApiService through NetClient, stores the new Call in its field and enqueues it. The
 * callbacks forward either the response body or the failure to the presenter. cancelRequests
 * cancels whatever calls those fields still hold, and the presenter calls it when its view goes
 * away.
 */
package app.recharge.model;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.PayInfoBean;
import com.melvenia.gk.bean.RechargeConfigBean;
import com.melvenia.gk.bean.Request;

import app.media.AppUtils;
import app.net.ApiService;
import app.net.NetClient;
import app.net.ResponseCallback;
import app.recharge.presenter.RechargePresenter;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class RechargeModel {
    /**
     * Each field holds only the latest call of its kind. Starting another request of the same kind
     * replaces the reference, so cancelRequests reaches only that latest call.
     */
    public Call<ObjModeBean<PayInfoBean>> payInfoCall;
    public Call<ObjModeBean<RechargeConfigBean>> rechargeConfigCall;
    public Call<ObjModeBean<String>> payResultCall;
    public RechargePresenter presenter;

    public RechargeModel(RechargePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Cancels and clears each held call, skipping fields that are already null, so a second call
     * does nothing.
     */
    public void cancelRequests() {
        if (payInfoCall != null) {
            payInfoCall.cancel();
            payInfoCall = null;
        }
        if (rechargeConfigCall != null) {
            rechargeConfigCall.cancel();
            rechargeConfigCall = null;
        }
        if (payResultCall != null) {
            payResultCall.cancel();
            payResultCall = null;
        }
    }

    /**
     * Unlike the other two requests, a failure here reports the caller's requestCode instead of
     * the error code from the callback, so the view sees the code it passed to checkPay.
     */
    public void requestPayResult(final Map<String, String> requestData, final int requestCode) {
        String token = AppUtils.getToken();
        Request request = new Request(token, requestData);

        ApiService api = NetClient.createService(ApiService.class);
        payResultCall = api.checkPayStatus("application/json", token, request);
        payResultCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                // The presenter is read through getPresenter when the callback runs and is
                // null-checked before use.
                if (getPresenter(RechargeModel.this) != null) {
                    getPresenter(RechargeModel.this).onPayResult(response.body());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (getPresenter(RechargeModel.this) != null) {
                    getPresenter(RechargeModel.this).onRequestFailed(requestCode, msg);
                }
            }
        });
    }

    public void requestRechargeConfig(Map<String, String> requestData) {
        String token = AppUtils.getToken();
        Request request = new Request(token, requestData);

        ApiService api = NetClient.createService(ApiService.class);
        rechargeConfigCall = api.getRechargeConfig("application/json", token, request);
        rechargeConfigCall.enqueue(new ResponseCallback<ObjModeBean<RechargeConfigBean>>() {//异步加入队列
            @Override
            public void onError(int code, String msg) {
                if (getPresenter(RechargeModel.this) != null) {
                    getPresenter(RechargeModel.this).onRequestFailed(code, msg);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<RechargeConfigBean>> response) {
                if (getPresenter(RechargeModel.this) != null) {
                    getPresenter(RechargeModel.this).onRechargeConfig(response.body());
                }
            }
        });
    }

    public void requestRecharge(Map<String, String> requestData) {
        String token = AppUtils.getToken();
        Request request = new Request(token, requestData);

        ApiService api = NetClient.createService(ApiService.class);
        payInfoCall = api.payRechargeOrder("application/json", token, request);
        payInfoCall.enqueue(new ResponseCallback<ObjModeBean<PayInfoBean>>() {//异步加入队列
            @Override
            public void onError(int code, String msg) {
                if (getPresenter(RechargeModel.this) != null) {
                    getPresenter(RechargeModel.this).onRequestFailed(code, msg);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<PayInfoBean>> response) {
                if (getPresenter(RechargeModel.this) != null) {
                    getPresenter(RechargeModel.this).onRechargeResult(response.body());
                }
            }
        });
    }

    /**
     * Static accessor that the anonymous callbacks use to reach the model's presenter field.
     */
    public static RechargePresenter getPresenter(RechargeModel rechargeModel) {
        return rechargeModel.presenter;
    }
}
