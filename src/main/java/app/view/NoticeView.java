/*
 * Receives NoticePresenter's two results, a PushMsgBean notice and a TempSignBean, each through
 * its own method, plus BaseView failures.
 */
package app.view;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.PushMsgBean;
import com.melvenia.gk.bean.TempSignBean;

import app.net.BaseView;

public interface NoticeView extends BaseView {

    void getSysNoticeResult(ObjModeBean<PushMsgBean> response);

    void getTempUserResult(ObjModeBean<TempSignBean> response);

}
