/*
 * Sends the personal-center request for a BalancePresenter and routes the outcome back to it.
 * requestBalance builds the call through NetClient.createService, whose callbacks run on the main
 * thread. It keeps the call in the call field so that cancel can stop it.
 */
package app.balance.request;

import com.melvenia.gk.bean.BalanceBean;
import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.Request;

import app.balance.presenter.BalancePresenter;
import app.media.AppUtils;
import app.net.ApiService;
import app.net.NetClient;
import app.net.ResponseCallback;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class BalanceRequest {

    public Call<ObjModeBean<BalanceBean>> call;
    public BalancePresenter presenter;

    public BalanceRequest(BalancePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Cancelling makes ResponseCallback.onFailure return early, so neither presenter method runs.
     * Setting call to null makes a second cancel do nothing.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    public void requestBalance(Map<String, String> params) {
        String token = AppUtils.getToken();
        Request request = new Request(token, params);
        // Only the latest call is held. A new request replaces the field without cancelling an
        // earlier call.
        call = NetClient.createService(ApiService.class).getPersonalCenter("application/json", token, request);
        call.enqueue(new ResponseCallback<ObjModeBean<BalanceBean>>() {

            @Override
            public void onSuccess(Response<ObjModeBean<BalanceBean>> response) {
                if (presenter != null) {
                    presenter.onBalanceLoaded(response.body());
                }
            }

            @Override
            public void onError(int errorCode, String errorTip) {
                if (presenter != null) {
                    presenter.onRequestFailed(errorCode, errorTip);
                }
            }

        });
    }

}
