/*
 * Links a SysParamView to a SysParamRequest. Requests go out through the request object, and its
 * callbacks come back to onSysParamResult or onRequestFailure. Those forward to the view only when
 * AppUtils.isViewAlive accepts it. detachView drops the view and cancels the pending call.
 */
package app.mvp.presenter;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.SysParamBean;

import app.data.request.SysParamRequest;
import app.media.AppUtils;
import app.mvp.view.SysParamView;

import java.util.Map;

public class SysParamPresenter implements Presenter<SysParamView> {

    public SysParamView view;
    public SysParamRequest request;

    public SysParamPresenter(SysParamView view) {
        attachView(view);
        // Passing this lets the request's callbacks return here; attachView runs first, so the
        // view is set before any request can be made.
        request = new SysParamRequest(this);
    }

    @Override
    public void detachView() {
        // The view is cleared before the call is cancelled. Results still arriving pass
        // AppUtils.isViewAlive a null view.
        view = null;
        request.cancelSysParamCall();
    }

    @Override
    public void attachView(SysParamView view) {
        this.view = view;
    }

    public void requestSysParams(Map<String, String> map) {
        request.requestSysParams(map);
    }

    public void onSysParamResult(ObjModeBean<SysParamBean> result, String code) {
        // Results reach the view only when AppUtils.isViewAlive accepts it.
        if(AppUtils.isViewAlive(view)){
            view.getSysParamResult(result, code);
        }
    }

    public void requestSysParamsSimple(Map<String, String> map) {
        request.requestSysParamsSimple(map);
    }


    public void onRequestFailure(int code, String msg) {
        if(AppUtils.isViewAlive(view)){
            // Failures from both request variants arrive here, carrying only the code and message.
            view.requestFailureWithCode(code,msg);
        }
    }

}
