package app.net;

import com.melvenia.gk.bean.LogoutEvent;
import com.melvenia.gk.bean.ObjModeBean;
import com.google.gson.JsonSyntaxException;

import app.media.AppUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import o.l_2;

public abstract class ResponseCallback<T extends ObjModeBean> implements o.d_2<T> {

    public abstract void onError(int errorCode, String errorTip);

    public abstract void onSuccess(l_2<T> response);

    @Override
    public void a(o.b<T> call, Throwable t) {
        // Order matters here. JsonSyntaxException is a RuntimeException, so its branch must come
        // first or parse errors would become accessError.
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
    public void b(o.b<T> call, l_2<T> response) {
        if (response.g()) {
            if (response.a() != null) {
               // Exceptions from getCode, onSuccess or onError are caught below and rerouted to a.
               // A null code, for example, gives a NullPointerException and so accessError.
               try{
                   if (!response.a().getCode().equals("0")&&!response.a().getCode().equals("200")) {
                       onError(ErrorCode.serverError, response.a().getMsg());
                       // 401: the session is no longer valid, broadcast a logout
                       if(AppUtils.trimSafe(response.a().getCode()).equals("401")){
                           LogoutEvent event=new LogoutEvent();
                           event.setLogout(true);
                           n.b.a.c_2.f().o(event);
                       }
                   } else {
                       onSuccess(response);
                   }
               }catch (Exception e){
                   e.printStackTrace();
                   a(call, e);
               }
            } else {
                // A null body is reported as parseError.
                a(call, new JsonSyntaxException("data parser error"));
            }
        } else {
            // A plain Exception is not a RuntimeException, so this case ends as networkError.
            a(call, new Exception("response error,detail = " + response.i().toString()));
        }
    }

}
