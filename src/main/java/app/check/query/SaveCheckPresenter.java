/*
 * Submits a check report for a SaveCheckCallback view through a StatusPresenter. saveCheck passes
 * the parameter map to saveCheckReport, onSaveCheckSuccess forwards the string result bean, and
 * onRequestFailed forwards an error code and message. Both forwards are skipped unless
 * AppUtils.isViewAlive accepts the view, and detachView nulls the view before cancelling the
 * model.
 */
package app.check.query;

import com.melvenia.gk.bean.ObjModeBean;

import app.check.callback.SaveCheckCallback;
import app.check.presenter.StatusPresenter;
import app.media.AppUtils;
import app.mvp.presenter.Presenter;

import java.util.Map;

public class SaveCheckPresenter implements Presenter<SaveCheckCallback> {
    public SaveCheckCallback view;
    public StatusPresenter model;


    public SaveCheckPresenter(SaveCheckCallback view) {
        attachView(view);
        model = new StatusPresenter(this);
    }

    @Override
    public void attachView(SaveCheckCallback view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        model.cancel();
    }

    public void onRequestFailed(int code, String msg) {
        if (!AppUtils.isViewAlive(view)) {
            return;
        }
        view.requestFailureWithCode(code, msg);
    }

    public void saveCheck(Map<String, String> params) {
        model.saveCheckReport(params);
    }

    public void onSaveCheckSuccess(ObjModeBean<String> result) {
        if (!AppUtils.isViewAlive(view)) {
            return;
        }
        view.saveCheckResult(result);
    }
}
