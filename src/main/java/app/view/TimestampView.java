/*
 * Receives a TimestampBean result paired with the SecondQuoteBean that TimestampPresenter got for
 * it, plus BaseView failures.
 */
package app.view;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.SecondQuoteBean;
import com.melvenia.gk.bean.TimestampBean;

import app.net.BaseView;

public interface TimestampView extends BaseView {

    void getTimestampResult(ObjModeBean<TimestampBean> response, SecondQuoteBean secondQuoteBean);

}
