/*
 * Turns Retrofit's two callbacks into onSuccess and onError. A response counts as success only
 * when the HTTP status is 2xx, the body is present and its code is exactly "0" or "200". Every
 * other outcome ends in onError with an ErrorCode value and a fixed or server message, while a
 * cancelled call ends silently.
 */
package app.net;

import com.melvenia.gk.bean.LogoutEvent;
import com.melvenia.gk.bean.ObjModeBean;
import com.google.gson.JsonSyntaxException;

import app.media.AppUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResponseCallback<T extends ObjModeBean> implements Callback<T> {

    public abstract void onError(int errorCode, String errorTip);

    public abstract void onSuccess(Response<T> response);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A cancelled call reports nothing, so after cancel neither subclass method runs.
        if (call != null && call.isCanceled()) {
            return;
        }
        if (t instanceof SocketTimeoutException) {
            onError(ErrorCode.timeoutError, "连接超时，稍后重试");
        } else if (t instanceof ConnectException) {
            onError(ErrorCode.connectError, "网络连接错误");
        } else if(t instanceof JsonSyntaxException){
            onError(ErrorCode.parseError, "返回数据格式错误");
        } else if (t instanceof RuntimeException) {
            onError(ErrorCode.accessError, "无法访问，稍后重试");
        } else {
            onError(ErrorCode.networkError, "网络异常");
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
               // Exceptions from getCode, onSuccess or onError are caught below and rerouted to onFailure.
               // A null code, for example, gives a NullPointerException and so accessError.
               try{
                   if (!response.body().getCode().equals("0")&&!response.body().getCode().equals("200")) {
                       onError(ErrorCode.serverError, response.body().getMsg());
                       // 401: the session is no longer valid, broadcast a logout
                       if(AppUtils.trimSafe(response.body().getCode()).equals("401")){
                           LogoutEvent event=new LogoutEvent();
                           event.setLogout(true);
                           EventBus.getDefault().post(event);
                       }
                   } else {
                       onSuccess(response);
                   }
               }catch (Exception e){
                   e.printStackTrace();
                   onFailure(call, e);
               }
            } else {
                onFailure(call, new JsonSyntaxException("data parser error"));
            }
        } else {
            onFailure(call, new Exception("response error,detail = " + response.raw().toString()));
        }
    }

}
