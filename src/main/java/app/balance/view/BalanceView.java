/*
 * Receives the BalanceBean result from BalancePresenter; failures come through BaseView.
 */
package app.balance.view;

import com.melvenia.gk.bean.BalanceBean;
import com.melvenia.gk.bean.ObjModeBean;

import app.net.BaseView;

public interface BalanceView extends BaseView {

    void getBalanceResult(ObjModeBean<BalanceBean> response);

}
