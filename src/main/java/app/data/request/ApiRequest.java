/*
 * Sends two fire-and-forget reports to the server. Each method wraps the current token and the
 * given map in a Request, builds an ApiService through NetClient, and enqueues the call with
 * callbacks that ignore both success and error. Both methods store their call in the shared call
 * field, so it refers only to the report started most recently.
 */
package app.data.request;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.Request;

import app.media.AppUtils;
import app.net.ApiService;
import app.net.NetClient;
import app.net.ResponseCallback;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ApiRequest {

    /**
     * Overwritten by each report method; nothing in this class cancels it.
     */
    public Call<ObjModeBean<String>> call;


    public void reportCategoryCount(Map<String, String> map) {

        String token= AppUtils.getToken();
        Request request = new Request(token,map);
        ApiService apiService = NetClient.createService(ApiService.class);
        // The token is passed both as its own argument and inside the request body.
        this.call = apiService.getCategoryCount("application/json",token,request);
        this.call.enqueue(new ResponseCallback<ObjModeBean<String>>()
        {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
            }
            @Override
            public void onError(int code, String msg) {

            }
        });
    }


    public void reportActiveUserCount(Map<String, String> map) {

        String token= AppUtils.getToken();
        Request request = new Request(token,map);
        ApiService apiService = NetClient.createService(ApiService.class);
        // Same flow as reportCategoryCount, aimed at the active-user endpoint.
        this.call = apiService.getActiveUserCount("application/json",token,request);
        this.call.enqueue(new ResponseCallback<ObjModeBean<String>>()
        {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
            }
            @Override
            public void onError(int code, String msg) {

            }
        });
    }

}
