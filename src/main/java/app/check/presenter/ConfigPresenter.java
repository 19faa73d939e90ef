/*
 * Builds a request from the current token and a caller's query map, sends it through queryAiSn and
 * hands the response body or error message to the AiQueryPresenter. The call is kept so cancel can
 * stop it.
 */
package app.check.presenter;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.Request;

import app.check.query.AiQueryPresenter;
import app.net.ApiService;
import app.net.NetClient;
import app.net.ResponseCallback;
import app.media.AppUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends one config query and forwards the result to presenter. If presenter is null, results are
 * dropped.
 */
public class ConfigPresenter {
    public AiQueryPresenter presenter;

    public ConfigPresenter(AiQueryPresenter presenter) {
        this.presenter = presenter;
    }

    public Call<ObjModeBean<String>> call;

    public void queryAiSn(Map<String, String> query) {
        String token = AppUtils.getToken();
        Request<Map<String, String>> body = new Request<>(token, query);
        ApiService service = NetClient
                .createServiceWithTimeout(ApiService.class, 120);
        call = service.queryAiSn("application/json", token, body);
        call.enqueue(new ResponseCallback<ObjModeBean<String>>() {

            @Override
            public void onError(int code, String msg) {
                if (presenter != null) {
                    // Only the message is forwarded here, and the error code is dropped.
                    presenter.onQueryFailed(msg);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (presenter != null) {
                    presenter.onQuerySuccess(response.body());
                }

            }
        });
    }

    /**
     * Nulling the field turns a second cancel into a no-op.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
