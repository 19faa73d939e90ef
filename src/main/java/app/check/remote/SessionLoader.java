/*
 * Sends a click-check request with the user token and the caller's map, ignoring the outcome.
 */
package app.check.remote;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.Request;

import app.media.AppUtils;
import app.net.NetClient;
import app.net.ApiService;
import app.net.ResponseCallback;
import app.presenter.MenuPresenter;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SessionLoader {
    public MenuPresenter presenter;
    public Call<ObjModeBean<Object>> call;

    public SessionLoader(MenuPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Each call replaces call, and no method here cancels it, so the request runs to completion or
     * failure unobserved.
     */
    public void clickCheck(Map<String, String> map) {
        String token = AppUtils.getToken();
        // The token is sent twice: as the header argument and inside the Request wrapping map.
        Request request = new Request<>(token, map);

        ApiService service = NetClient
                .createService(ApiService.class);
        call = service.clickCheck("application/json",
                token, request);

        // 请求结果不做处理
        call.enqueue(new ResponseCallback<ObjModeBean<Object>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<Object>> response) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }
}
