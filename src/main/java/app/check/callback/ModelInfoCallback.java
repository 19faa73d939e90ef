/*
 * Receives model information as a ModelBean wrapped in ObjModeBean, delivered to a BaseView
 * implementer.
 */
package app.check.callback;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.check.bean.ModelBean;

import app.net.BaseView;

public interface ModelInfoCallback extends BaseView {

	void getModelInfoResult(ObjModeBean<ModelBean> modelBean);

}
