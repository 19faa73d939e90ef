/*
 * Requests the home function list for a FuncPresenter and hands the result back with the caller's
 * type tag. Each load stores its Retrofit call in call, replacing any earlier reference, so
 * cancelRequest reaches only the latest request.
 */
package app.check.remote;

import com.melvenia.gk.bean.FuncBean;
import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.Request;

import app.media.AppUtils;
import app.net.NetClient;
import app.net.ApiService;
import app.net.ResponseCallback;
import app.presenter.FuncPresenter;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class FuncListLoader {

    public FuncPresenter presenter;
    public Call<ObjModeBean<List<FuncBean>>> call;

    public FuncListLoader(FuncPresenter presenter) {
        this.presenter = presenter;
    }

    public void cancelRequest() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    public void loadFuncs(Map<String, String> map, final int type) {
        // The same token goes both in the header argument and inside the Request body built from
        // map.
        String token = AppUtils.getToken();

        ApiService service = NetClient
                .createService(ApiService.class);
        Request request = new Request<>(token, map);
        call = service.getHomeList(
                "application/json", token, request);
        call.enqueue(new ResponseCallback<ObjModeBean<List<FuncBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<List<FuncBean>>> response) {
                // The type given to loadFuncs is echoed on success and on failure, so the
                // presenter can tell which list a response belongs to; failure reports type
                // instead of the error code.
                if (presenter != null)
                    presenter.onFuncsLoaded( response.body(), type);
            }

            @Override
            public void onError(int code, String msg) {
                if (presenter != null)
                    presenter.onRequestFailed(type, msg);
            }
        });
    }
}
