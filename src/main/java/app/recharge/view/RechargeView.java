/*
 * Callbacks the presenter uses to deliver each recharge result; failures arrive through
 * requestFailureWithCode, which comes from BaseView.
 */
package app.recharge.view;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.PayInfoBean;
import com.melvenia.gk.bean.RechargeConfigBean;

import app.net.BaseView;

public interface RechargeView extends BaseView {
    void rechargeResult(ObjModeBean<PayInfoBean> result);
    void checkPayResult(ObjModeBean<String> result);
    void getRechargeConfigResult(ObjModeBean<RechargeConfigBean> result);
}
