package app.view;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.StoreInfoBean;

import app.net.BaseView;

public interface StoreInfoView extends BaseView {

    /**
     * StoreInfoPresenter calls this after AppUtils.isViewAlive accepts the view.
     */
    void getStoreInfoResult(ObjModeBean<StoreInfoBean> response);

}
