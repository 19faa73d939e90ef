/*
 * Serves two independent requests for a NoticeView through one SignLoader. requestSysNotice leads
 * to onSysNoticeLoaded and requestTempUser leads to onTempUserLoaded, while either can end in the
 * shared onRequestFailed. Results and failures are forwarded only when AppUtils.isViewAlive
 * accepts the view.
 */
package app.presenter;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.PushMsgBean;
import com.melvenia.gk.bean.TempSignBean;

import app.check.remote.SignLoader;
import app.view.NoticeView;
import app.media.AppUtils;
import app.mvp.presenter.Presenter;

import java.util.Map;

public class NoticePresenter implements Presenter<NoticeView> {

    public NoticeView view;
    public SignLoader model;

    public NoticePresenter(NoticeView view) {
        attachView(view);
        model = new SignLoader(this);
    }

    @Override
    public void attachView(NoticeView view) {
        this.view = view;
    }

    /**
     * After this the view is null, so late results reach isViewAlive with null.
     */
    @Override
    public void detachView() {
        view = null;
        model.cancelRequests();
    }

    public void requestSysNotice(Map<String, String> params) {
        model.loadSysNotice(params);
    }

    /**
     * The two requests deliver their results to different view methods, so their arrival order
     * does not matter to this class.
     */
    public void onSysNoticeLoaded(ObjModeBean<PushMsgBean> response) {
        if (AppUtils.isViewAlive(view)) {
            view.getSysNoticeResult(response);
        }
    }

    public void requestTempUser(Map<String, String> params) {
        model.loadTempSign(params);
    }

    public void onTempUserLoaded(ObjModeBean<TempSignBean> response) {
        if (AppUtils.isViewAlive(view)) {
            view.getTempUserResult(response);
        }
    }

    /**
     * Both requests share this method, so the view cannot tell from the arguments which one
     * failed.
     */
    public void onRequestFailed(int errorCode, String errorTip) {
        if (AppUtils.isViewAlive(view)) {
            view.requestFailureWithCode(errorCode, errorTip);
        }
    }

}
