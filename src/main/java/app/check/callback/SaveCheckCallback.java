/*
 * Receives the string result, wrapped in ObjModeBean, of saving a check.
 */
package app.check.callback;

import com.melvenia.gk.bean.ObjModeBean;

import app.net.BaseView;

public interface SaveCheckCallback extends BaseView {

	void saveCheckResult(ObjModeBean<String> saveBean);

}
