/*
 * Sits between an AiQueryCallback view and a ConfigPresenter model. queryAi hands the parameter
 * map to the model's queryAiSn, and the two on methods pass a failure message or a string result
 * bean back to the view. The model is built with this presenter, and detachView clears the view
 * before cancelling the model.
 */
package app.check.query;

import com.melvenia.gk.bean.ObjModeBean;

import app.check.callback.AiQueryCallback;
import app.check.presenter.ConfigPresenter;
import app.media.AppUtils;
import app.mvp.presenter.Presenter;

import java.util.Map;

public class AiQueryPresenter implements Presenter<AiQueryCallback> {
    public ConfigPresenter model;
    public AiQueryCallback view;

    public AiQueryPresenter(AiQueryCallback view) {
        attachView(view);
        model = new ConfigPresenter(this);
    }

    @Override
    public void attachView(AiQueryCallback view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        model.cancel();
    }

    public void queryAi(Map<String, String> params) {
        model.queryAiSn(params);
    }

    public void onQueryFailed(String msg) {
        if (!AppUtils.isViewAlive(view)) {
            return;
        }
        view.aiQueryFailResult(msg);
    }

    public void onQuerySuccess(ObjModeBean<String> aiQueryResultBean) {
        if (!AppUtils.isViewAlive(view)) {
            return;
        }
        view.aiQueryResult(aiQueryResultBean);
    }
}
