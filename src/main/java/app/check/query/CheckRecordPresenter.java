/*
 * Routes check-record requests from a CheckResultCallback view to a RecordPresenter model and
 * relays the outcomes back. Each of the three request methods maps to one model fetch:
 * getCheckRecordById to fetchCheckRecord, getCheckRecordByImei to fetchRecordList, and
 * getCheckRecord to fetchBaseRecord. Matching on methods forward a single CheckRecordBean, a list
 * of them or a BaseRecordBean to the view, and one shared onRequestFailed carries a code and
 * message for all three. Every forward is skipped unless AppUtils.isViewAlive accepts the view,
 * which detachView sets to null before cancelling all model work.
 */
package app.check.query;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.check.bean.BaseRecordBean;
import com.melvenia.gk.check.bean.CheckRecordBean;

import app.check.callback.CheckResultCallback;
import app.check.presenter.RecordPresenter;
import app.media.AppUtils;
import app.mvp.presenter.Presenter;

import java.util.List;
import java.util.Map;

public class CheckRecordPresenter implements Presenter<CheckResultCallback> {
    public RecordPresenter model;
    public CheckResultCallback view;


    public CheckRecordPresenter(CheckResultCallback view) {
        attachView(view);
        model = new RecordPresenter(this);
    }

    @Override
    public void attachView(CheckResultCallback view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        model.cancelAll();
    }

    public void getCheckRecordById(Map<String, String> params) {
        model.fetchCheckRecord(params);
    }

    public void getCheckRecordByImei(Map<String, String> params) {
        model.fetchRecordList(params);
    }

    public void onCheckRecordByIdSuccess(ObjModeBean<CheckRecordBean> result) {
        if (!AppUtils.isViewAlive(view)) {
            return;
        }
        view.getCheckRecordByIdResult(result);
    }

    public void getCheckRecord(Map<String, String> params) {
        model.fetchBaseRecord(params);
    }


    public void onCheckRecordByImeiSuccess(ObjModeBean<List<CheckRecordBean>> result) {
        if (!AppUtils.isViewAlive(view)) {
            return;
        }
        view.getCheckRecordByImeiResult(result);
    }

    public void onCheckRecordSuccess(ObjModeBean<BaseRecordBean> result) {
        if (!AppUtils.isViewAlive(view)) {
            return;
        }
        view.getCheckRecordResult(result);
    }

    public void onRequestFailed(int code, String msg) {
        if (!AppUtils.isViewAlive(view)) {
            return;
        }
        view.requestFailureWithCode(code, msg);
    }
}
