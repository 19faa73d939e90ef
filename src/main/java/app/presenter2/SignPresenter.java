package app.presenter2;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.SignBean;

import app.media.AppUtils;
import app.mvp.presenter.Presenter;
import app.net.model.SignModel;
import app.view2.SignView;

import java.util.Map;

/**
 * Owns its SignModel. Only detachView cancels a pending sign request.
 */
public class SignPresenter implements Presenter<SignView> {
    public SignView view;
    public SignModel model;
    public SignPresenter(SignView view) {
        attachView(view);
        model = new SignModel(this);
    }

    @Override
    public void detachView() {
        // view is cleared before the cancel. Callbacks that still arrive then meet a null view in
        // isViewAlive.
        this.view = null;
        model.cancel();
    }

    @Override
    public void attachView(SignView view) {
        this.view = view;
    }

    public void requestSign(Map<String, String> paramsMap) {
        model.requestSign(paramsMap);
    }

    public void onSignSuccess(ObjModeBean<SignBean> signBean) {
        if (AppUtils.isViewAlive(view))
            view.changeHeadResult(signBean);
    }

    public void onSignFailure(int code, String des) {
        if (AppUtils.isViewAlive(view))
            view.requestFailureWithCode(code, des);
    }
}
