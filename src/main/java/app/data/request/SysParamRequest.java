/*
 * Fetches system parameters for SysParamPresenter. The token and map become a Request, an
 * ApiService call is enqueued, and its callback sends the body or the failure back to the
 * presenter. The two request methods differ only in the service they use: one is built with a
 * timeout argument of 5, the other with the default client. Both keep the call in sysParamCall,
 * which cancelSysParamCall cancels and clears.
 */
package app.data.request;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.Request;
import com.melvenia.gk.bean.SysParamBean;

import app.media.AppUtils;
import app.mvp.presenter.SysParamPresenter;
import app.net.ApiService;
import app.net.NetClient;
import app.net.ResponseCallback;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SysParamRequest {

    public SysParamPresenter presenter;
    /**
     * Only the most recent call is kept. Starting a second request while one is pending replaces
     * the reference, so cancelSysParamCall then cancels only the newer one.
     */
    public Call<ObjModeBean<SysParamBean>> sysParamCall;

    public SysParamRequest(SysParamPresenter sysParamPresenter) {
        presenter = sysParamPresenter;
    }


    public void cancelSysParamCall() {
        if (sysParamCall != null) {
            sysParamCall.cancel();
            // Clearing the reference makes a repeated cancel a no-op.
            sysParamCall = null;
        }
    }


    public void requestSysParams(final Map<String, String> map) {


        String token= AppUtils.getToken();
        Request request = new Request(token,map);
        // The 5 goes to NetClient's timeout variant; requestSysParamsSimple uses the default
        // client instead.
        ApiService apiService = NetClient.createServiceWithTimeout(ApiService.class,5);
        sysParamCall = apiService.getSysParams("application/json",token,request);
        sysParamCall.enqueue(new ResponseCallback<ObjModeBean<SysParamBean>>() {

            @Override
            public void onError(int code,String msg){
                if (presenter != null) {
                    presenter.onRequestFailure(code, msg);
                }
            }


            @Override
            public void onSuccess(Response<ObjModeBean<SysParamBean>> response) {

                if (presenter != null) {
                    // The map's "code" entry is handed back along with the body, and a missing key
                    // gives null. The map is final so that the callback can still read it after
                    // this method returns.
                    presenter.onSysParamResult(response.body(), map.get("code"));
                }
            }
        });

    }


    public void requestSysParamsSimple(final Map<String, String> map) {
        String token= AppUtils.getToken();
        Request request = new Request(token,map);
        // Plain client with no timeout override; apart from that, the flow matches
        // requestSysParams.
        ApiService apiService = NetClient.createService(ApiService.class);
        sysParamCall = apiService.getSysParams("application/json",token,request);
        sysParamCall.enqueue(new ResponseCallback<ObjModeBean<SysParamBean>>() {

            @Override
            public void onError(int code,String msg){
                if (presenter != null) {
                    presenter.onRequestFailure(code,msg);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<SysParamBean>> response) {
                if (presenter != null) {
                    presenter.onSysParamResult(response.body(), map.get("code"));
                }
            }
        });

    }

}
