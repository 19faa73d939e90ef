/*
 * Sends one getPhoneInfo request built from the current token and the caller's query map. It then
 * passes the response body, or the error code and message, to the ModelInfoPresenter, and cancel
 * stops the stored call.
 */
package app.check.presenter;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.Request;
import com.melvenia.gk.check.bean.ModelBean;

import app.check.query.ModelInfoPresenter;
import app.net.ApiService;
import app.net.NetClient;
import app.net.ResponseCallback;
import app.media.AppUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds a single phone-info request. Results go to presenter, and are dropped when presenter is
 * null.
 */
public class ModelPresenter {
    public ModelInfoPresenter presenter;

    public ModelPresenter(ModelInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public Call<ObjModeBean<ModelBean>> call;

    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    /**
     * Each call replaces the stored call without cancelling the earlier one, so cancel only
     * reaches the latest request.
     */
    public void fetchModel(Map<String, String> query) {
        String token = AppUtils.getToken();
        // The token goes both into the Request body and into the header argument, and both come
        // from one getToken read.
        Request<Map<String, String>> body = new Request<>(token, query);
        ApiService service = NetClient
                .createService(ApiService.class);
        call = service.getPhoneInfo("application/json", token, body);
        call.enqueue(new ResponseCallback<ObjModeBean<ModelBean>>() {
            @Override
            public void onError(int code, String msg) {
                if (presenter != null) {
                    presenter.onRequestFailed(code, msg);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<ModelBean>> response) {
                if (presenter != null) {
                    presenter.onModelInfoSuccess(response.body());
                }
            }
        });
    }
}
