/*
 * Mediates between a FuncView and a FuncListLoader created with this presenter. requestFuncs
 * passes the parameters and a requestCode down to the loader. The loader reports back through
 * onFuncsLoaded or onRequestFailed, which forward to the view only while AppUtils.isViewAlive
 * accepts it.
 */
package app.presenter;

import com.melvenia.gk.bean.FuncBean;
import com.melvenia.gk.bean.ObjModeBean;

import app.check.remote.FuncListLoader;
import app.view.FuncView;
import app.media.AppUtils;
import app.mvp.presenter.Presenter;

import java.util.List;
import java.util.Map;

public class FuncPresenter implements Presenter<FuncView> {

    public FuncView view;
    public FuncListLoader model;

    public FuncPresenter(FuncView view) {
        attachView(view);
        model = new FuncListLoader(this);
    }

    @Override
    public void attachView(FuncView view) {
        this.view = view;
    }

    /**
     * The view is cleared first, so a result arriving afterwards reaches isViewAlive with a
     * null view.
     */
    @Override
    public void detachView() {
        view = null;
        model.cancelRequest();
    }

    public void requestFuncs(Map<String, String> params, int requestCode) {
        model.loadFuncs(params, requestCode);
    }

    /**
     * The requestCode received here goes unchanged to showFuncs. Failures carry no requestCode,
     * only errorCode and errorTip.
     */
    public void onFuncsLoaded(ObjModeBean<List<FuncBean>> response, int requestCode) {
        if (AppUtils.isViewAlive(view)) {
            view.showFuncs(response, requestCode);
        }
    }

    public void onRequestFailed(int errorCode, String errorTip) {
        if (AppUtils.isViewAlive(view)) {
            view.requestFailureWithCode(errorCode, errorTip);
        }
    }

}
