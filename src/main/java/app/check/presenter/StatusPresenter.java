/*
 * Saves a check report by sending the current token and the caller's query map to saveCheckReport.
 * It then passes the response body, or the error code and message, to the SaveCheckPresenter.
 */
package app.check.presenter;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.Request;

import app.check.query.SaveCheckPresenter;
import app.net.ApiService;
import app.net.NetClient;
import app.net.ResponseCallback;
import app.media.AppUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Calls saveCheckReport and reports through onSaveCheckSuccess.
 */
public class StatusPresenter {
    public SaveCheckPresenter presenter;

    public StatusPresenter(SaveCheckPresenter presenter) {
        this.presenter = presenter;
    }

    public Call<ObjModeBean<String>> call;

    /**
     * Stops the stored request if one is pending. Nulling the field turns a repeat call into a
     * no-op.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    public void saveCheckReport(Map<String, String> query) {
        String token = AppUtils.getToken();
        Request<Map<String, String>> body = new Request<>(token, query);
        ApiService service = NetClient
                .createService(ApiService.class);
        // A second save replaces the stored call without cancelling the first, so cancel reaches
        // only the latest.
        call = service.saveCheckReport("application/json", token, body);
        call.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onError(int code, String msg) {
                // When presenter is null, results are dropped.
                if (presenter != null) {
                    presenter.onRequestFailed(code, msg);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (presenter != null) {
                    presenter.onSaveCheckSuccess(response.body());
                }
            }
        });
    }
}
