/*
 * Fetches model information for a ModelInfoCallback view through a ModelPresenter. getModelInfo
 * passes the parameter map to fetchModel, onModelInfoSuccess forwards the ModelBean result, and
 * onRequestFailed forwards an error code and message. Both forwards are dropped unless
 * AppUtils.isViewAlive accepts the view, and detachView nulls the view before it cancels the
 * model.
 */
package app.check.query;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.check.bean.ModelBean;

import app.check.callback.ModelInfoCallback;
import app.check.presenter.ModelPresenter;
import app.media.AppUtils;
import app.mvp.presenter.Presenter;

import java.util.Map;

public class ModelInfoPresenter implements Presenter<ModelInfoCallback> {
    public ModelInfoCallback view;
    public ModelPresenter model;


    public ModelInfoPresenter(ModelInfoCallback view) {
        attachView(view);
        model = new ModelPresenter(this);
    }

    @Override
    public void attachView(ModelInfoCallback view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        model.cancel();
    }

    public void getModelInfo(Map<String, String> params) {
        model.fetchModel(params);
    }

    public void onModelInfoSuccess(ObjModeBean<ModelBean> result) {
        if (!AppUtils.isViewAlive(view)) {
            return;
        }
        view.getModelInfoResult(result);
    }

    public void onRequestFailed(int code, String msg) {
        if (!AppUtils.isViewAlive(view)) {
            return;
        }
        view.requestFailureWithCode(code, msg);
    }
}
