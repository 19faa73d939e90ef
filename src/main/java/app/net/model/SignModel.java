/*
 * Sends a sign request for a SignPresenter and reports the outcome back to it. requestSign wraps
 * the current token and the caller's parameters in a Request and enqueues it through the
 * uploadHeadImg service method, keeping the Call so cancel can abort it. Success passes the
 * response body to onSignSuccess, and errors go to onSignFailure.
 */
package app.net.model;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.Request;
import com.melvenia.gk.bean.SignBean;

import app.media.AppUtils;
import app.net.ApiService;
import app.net.NetClient;
import app.net.ResponseCallback;
import app.presenter2.SignPresenter;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SignModel {
    public Call<ObjModeBean<SignBean>> call;
    public SignPresenter presenter;

    public SignModel(SignPresenter presenter) {
        this.presenter = presenter;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    public void requestSign(Map<String, String> paramsMap) {
        String token = AppUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, paramsMap);
        ApiService apiService = NetClient.createService(ApiService.class);
        // A new request overwrites call, so cancel only reaches the latest one.
        call = apiService.uploadHeadImg("application/json", token, request);
        call.enqueue(new ResponseCallback<ObjModeBean<SignBean>>() {
            @Override
            public void onError(int code, String msg) {
                if (null != presenter)
                    presenter.onSignFailure(code, msg);
            }

            @Override
            public void onSuccess(Response<ObjModeBean<SignBean>> response) {
                if (null != presenter)
                    presenter.onSignSuccess(response.body());
            }
        });
    }
}
