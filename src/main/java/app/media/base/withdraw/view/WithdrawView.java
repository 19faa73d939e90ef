/*
 * Result callbacks for the withdraw screen's presenter, one per request; failures arrive through
 * requestFailureWithCode, which the presenter calls through BaseView.
 */
package app.media.base.withdraw.view;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.WithdrawBean;

import app.net.BaseView;

public interface WithdrawView extends BaseView {

    /** The commission balance and bound Alipay account (loadWithdrawData). */
    void getWithdrawInfoResult(ObjModeBean<WithdrawBean> response);

    /** The answer to a withdraw request; data "true" when it was accepted. */
    void withdrawResult(ObjModeBean<String> response);

}
