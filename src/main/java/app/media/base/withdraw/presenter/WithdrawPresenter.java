/*
 * Sends the withdraw info and withdraw requests through the ApiService from NetClient, each
 * wrapped in a Request with the current token, and passes the body to the view on success or the
 * error code and tip on failure. Every callback checks the view with AppUtils.isViewAlive, which
 * sees null after detach, so answers that arrive late are dropped. Each call is kept in a field so
 * that detach can cancel it.
 */
package app.media.base.withdraw.presenter;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.Request;
import com.melvenia.gk.bean.WithdrawBean;

import app.media.AppUtils;
import app.media.base.withdraw.view.WithdrawView;
import app.net.ApiService;
import app.net.NetClient;
import app.net.ResponseCallback;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the commission data and submits withdrawals for a WithdrawView. detach clears the view and
 * cancels the requests still running.
 */
public class WithdrawPresenter {

    public WithdrawView view;
    public Call<ObjModeBean<WithdrawBean>> infoCall;
    public Call<ObjModeBean<String>> withdrawCall;

    public WithdrawPresenter(WithdrawView view) {
        this.view = view;
    }

    public void detach() {
        // The view is cleared before cancelling, so a callback that still runs finds no view.
        view = null;
        if (infoCall != null) infoCall.cancel();
        if (withdrawCall != null) withdrawCall.cancel();
    }

    public void fetchWithdrawInfo(Map<String, String> params) {
        String token = AppUtils.getToken();
        // The token is given both as its own argument and inside the Request.
        infoCall = NetClient.createService(ApiService.class).loadWithdrawData("application/json", token, new Request(token, params));
        infoCall.enqueue(new Answer<ObjModeBean<WithdrawBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<WithdrawBean>> response) {
                // The body is passed on as it is; ResponseCallback decides when onSuccess runs
                // instead of onError.
                if (AppUtils.isViewAlive(view)) view.getWithdrawInfoResult(response.body());
            }
        });
    }

    public void submitWithdrawRequest(Map<String, String> params) {
        String token = AppUtils.getToken();
        withdrawCall = NetClient.createService(ApiService.class).withdraw("application/json", token, new Request(token, params));
        withdrawCall.enqueue(new Answer<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (AppUtils.isViewAlive(view)) view.withdrawResult(response.body());
            }
        });
    }

    /** Hands a failure to the view; each request hands its answer on in onSuccess. */
    private abstract class Answer<T extends ObjModeBean> extends ResponseCallback<T> {
        /**
         * As an inner class it reads the presenter's view field when the error arrives, not when
         * the call was queued.
         */
        @Override
        public void onError(int errorCode, String errorTip) {
            if (AppUtils.isViewAlive(view)) view.requestFailureWithCode(errorCode, errorTip);
        }
    }
}
