/*
 * Performs the sign-flow network calls for SignPresenter. Each method wraps the token and map in a
 * Request, creates an ApiService, enqueues the call, and routes success bodies and errors back to
 * the presenter. The check-code call is kept in checkCodeCall and the register or login call in
 * signCall; cancelCalls cancels and clears both. Register and login share onLoginResult for
 * success, and every request shares onRequestFailure for errors.
 */
package app.sign.request;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.Request;
import com.melvenia.gk.bean.SignBean;

import app.media.AppUtils;
import app.net.ApiService;
import app.net.NetClient;
import app.net.ResponseCallback;
import app.sign.presenter.SignPresenter;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SignRequest {


    /**
     * Set once in the constructor; every callback checks it for null before forwarding.
     */
    public SignPresenter presenter;
    /**
     * checkCodeCall holds the sendCheckCode request. signCall holds whichever of register or
     * loginByWeixin was started last.
     */
    public Call<ObjModeBean<String>> checkCodeCall;
    public Call<ObjModeBean<SignBean>> signCall;

    public SignRequest(SignPresenter signPresenter) {
        presenter = signPresenter;
    }

    public void cancelCalls() {
        if (checkCodeCall != null) {
            checkCodeCall.cancel();
            // Clearing the references makes a second cancelCalls a no-op and releases the
            // cancelled calls.
            checkCodeCall = null;
        }
        if (signCall != null) {
            signCall.cancel();
            signCall = null;
        }
    }


    /**
     * Each call replaces checkCodeCall, so only the latest check-code request can be cancelled.
     */
    public void requestAuthCode(final Map<String, String> map) {


        String token= AppUtils.getToken();
        Request request = new Request(token,map);
        ApiService apiService = NetClient.createService(ApiService.class);
        checkCodeCall = apiService.sendCheckCode("application/json",token,request);
        checkCodeCall.enqueue(new ResponseCallback<ObjModeBean<String>>()
        {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (presenter != null) {
                    // The body is passed on as it is, without a null check.
                    presenter.onAuthCodeResult(response.body());
                }
            }
            @Override
            public void onError(int code,String msg){
                if (presenter != null) {
                    presenter.onRequestFailure(code, msg);
                }
            }
        });

    }


    /**
     * Success goes through onLoginResult, the same path as requestLogin, so the view receives a
     * registration result through loginResult.
     */
    public void requestRegister(final Map<String, String> map) {


        String token= AppUtils.getToken();
        Request request = new Request(token,map);
        ApiService apiService = NetClient.createService(ApiService.class);
        // Overwrites signCall even while a login call is still pending; that earlier call is then
        // no longer reachable from cancelCalls.
        signCall = apiService.register("application/json",token,request);
        signCall.enqueue(new ResponseCallback<ObjModeBean<SignBean>>()
        {
            @Override
            public void onSuccess(Response<ObjModeBean<SignBean>> response) {
                if (presenter != null) {
                    presenter.onLoginResult(response.body());
                }
            }
            @Override
            public void onError(int code,String msg){
                if (presenter != null) {
                    presenter.onRequestFailure(code, msg);
                }
            }
        });

    }

    /**
     * Calls loginByWeixin and replaces any pending signCall reference, including one from
     * requestRegister.
     */
    public void requestLogin(final Map<String, String> map) {


        String token= AppUtils.getToken();
        Request request = new Request(token,map);
        ApiService apiService = NetClient.createService(ApiService.class);
        signCall = apiService.loginByWeixin("application/json",token,request);
        signCall.enqueue(new ResponseCallback<ObjModeBean<SignBean>>()
        {
            @Override
            public void onSuccess(Response<ObjModeBean<SignBean>> response) {
                if (presenter != null) {
                    presenter.onLoginResult(response.body());
                }
            }
            // Same failure path as the other two requests.
            @Override
            public void onError(int code,String msg){
                if (presenter != null) {
                    presenter.onRequestFailure(code, msg);
                }
            }
        });


    }

}
