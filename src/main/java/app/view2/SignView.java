/*
 * Receives sign results from SignPresenter. Failures use the inherited requestFailureWithCode.
 */
package app.view2;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.SignBean;

import app.net.BaseView;

public interface SignView extends BaseView {
    void changeHeadResult(ObjModeBean<SignBean> signBean);
}
