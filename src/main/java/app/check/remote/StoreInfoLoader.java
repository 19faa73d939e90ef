/*
 * Looks up the nearest store for a StoreInfoPresenter by position on the secondary host, and
 * forwards the body or the error code and message. Only the call from the latest loadStoreInfo is
 * kept, and cancelRequest cancels and clears it.
 */
package app.check.remote;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.StoreInfoBean;

import app.net.NetClient;
import app.net.ApiService;
import app.net.ResponseCallback;
import app.presenter.StoreInfoPresenter;

import retrofit2.Call;
import retrofit2.Response;

public class StoreInfoLoader {

    public StoreInfoPresenter presenter;
    public Call<ObjModeBean<StoreInfoBean>> call;

    public StoreInfoLoader(StoreInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public void cancelRequest() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    /**
     * The caller supplies the position, and both values go straight to getNearCompanyInfo
     * as its longitude and latitude.
     */
    public void loadStoreInfo(String longitude, String latitude) {
        // No token is sent, unlike the loaders built with createService.
        ApiService service = NetClient.createSecondaryHostService(ApiService.class);
        call = service.getNearCompanyInfo(longitude, latitude);
        call.enqueue(new ResponseCallback<ObjModeBean<StoreInfoBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<StoreInfoBean>> response) {
                // The presenter is checked when the callback runs, so a caller can set the public
                // field to null to ignore a late reply.
                if (presenter != null)
                    presenter.onStoreInfoLoaded(response.body());
            }

            @Override
            public void onError(int code, String msg) {
                if (presenter != null)
                    presenter.onRequestFailed(code, msg);
            }
        });
    }
}
