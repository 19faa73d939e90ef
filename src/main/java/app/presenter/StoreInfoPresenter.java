/*
 * Connects a StoreInfoView to a StoreInfoLoader created with this presenter. requestStoreInfo
 * passes the longitude and latitude strings on, and the loader answers through onStoreInfoLoaded
 * or onRequestFailed. These reach the view only while AppUtils.isViewAlive accepts it, and
 * detachView clears the view and cancels the loader's request.
 */
package app.presenter;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.StoreInfoBean;

import app.check.remote.StoreInfoLoader;
import app.view.StoreInfoView;
import app.media.AppUtils;
import app.mvp.presenter.Presenter;

public class StoreInfoPresenter implements Presenter<StoreInfoView> {

    public StoreInfoView view;
    public StoreInfoLoader model;

    public StoreInfoPresenter(StoreInfoView view) {
        attachView(view);
        model = new StoreInfoLoader(this);
    }

    @Override
    public void attachView(StoreInfoView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        model.cancelRequest();
    }

    /**
     * The coordinates are passed on as given, with no parsing or range check here.
     */
    public void requestStoreInfo(String longitude, String latitude) {
        model.loadStoreInfo(longitude, latitude);
    }

    public void onStoreInfoLoaded(ObjModeBean<StoreInfoBean> response) {
        if (AppUtils.isViewAlive(view)) {
            view.getStoreInfoResult(response);
        }
    }

    public void onRequestFailed(int errorCode, String errorTip) {
        if (AppUtils.isViewAlive(view)) {
            view.requestFailureWithCode(errorCode, errorTip);
        }
    }

}
