/*
 * Receives the outcome of an AI query: a string result on success, or a failure message.
 */
package app.check.callback;

import com.melvenia.gk.bean.ObjModeBean;

import app.net.BaseView;

public interface AiQueryCallback extends BaseView {

	void aiQueryResult(ObjModeBean<String> results);
	void aiQueryFailResult(String msg);

}
