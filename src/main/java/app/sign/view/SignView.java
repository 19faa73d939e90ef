/*
 * View callbacks for the check-code result and for the result shared by register and login.
 */
package app.sign.view;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.SignBean;

import app.net.BaseView;

public interface SignView extends BaseView {
    void getAuthCodeResult(ObjModeBean<String> result);
    void loginResult(ObjModeBean<SignBean> bean);
}
