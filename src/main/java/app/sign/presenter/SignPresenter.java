/*
 * Connects a SignView to SignRequest for sending a check code, registering and logging in.
 * Requests pass straight through to SignRequest, whose callbacks return to onAuthCodeResult,
 * onLoginResult or onRequestFailure here. detachView clears the view and cancels both pending
 * calls.
 */
package app.sign.presenter;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.SignBean;

import app.media.AppUtils;
import app.mvp.presenter.Presenter;
import app.sign.request.SignRequest;
import app.sign.view.SignView;

import java.util.Map;

/**
 * Presenter for the sign flow. Every result is forwarded only while AppUtils.isViewAlive
 * accepts the view.
 */
public class SignPresenter implements Presenter<SignView> {

    public SignView view;
    public SignRequest request;

    public SignPresenter(SignView view) {
        attachView(view);
        // Created after attachView and given this, so callbacks from the request come back to this
        // presenter.
        request = new SignRequest(this);
    }

    @Override
    public void detachView() {
        // The view is cleared before cancelCalls, so any result delivered during or after the
        // cancellation meets a null view in the isViewAlive check.
        view = null;
        request.cancelCalls();
    }

    @Override
    public void attachView(SignView view) {
        this.view = view;
    }

    public void requestAuthCode(Map<String, String> map) {
        request.requestAuthCode(map);
    }

    public void onAuthCodeResult(ObjModeBean<String> result) {
        if (AppUtils.isViewAlive(view)) {
            view.getAuthCodeResult(result);
        }
    }

    /**
     * requestRegister and requestLogin both report through onLoginResult.
     */
    public void requestRegister(Map<String, String> map) {
        request.requestRegister(map);
    }

    public void requestLogin(Map<String, String> map) {
        request.requestLogin(map);
    }

    public void onLoginResult(ObjModeBean<SignBean> bean) {

        if (AppUtils.isViewAlive(view)) {
            view.loginResult(bean);
        }
    }

    /**
     * All three requests share this path, so the view cannot tell from this call which one failed.
     */
    public void onRequestFailure(int code, String msg) {
        if (AppUtils.isViewAlive(view)) {
            view.requestFailureWithCode(code, msg);
        }
    }

}
