/*
 * Receives check-record results wrapped in ObjModeBean: a BaseRecordBean, a CheckRecordBean list
 * looked up by IMEI, or one CheckRecordBean looked up by id.
 */
package app.check.callback;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.check.bean.BaseRecordBean;
import com.melvenia.gk.check.bean.CheckRecordBean;

import app.net.BaseView;

import java.util.List;

public interface CheckResultCallback extends BaseView {

	void getCheckRecordResult(ObjModeBean<BaseRecordBean> baseBean);
	void getCheckRecordByImeiResult(ObjModeBean<List<CheckRecordBean>> realBeans);
	void getCheckRecordByIdResult(ObjModeBean<CheckRecordBean> realBean);

}
