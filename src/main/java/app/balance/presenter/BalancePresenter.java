/*
 * Connects a BalanceView to a BalanceRequest. The constructor stores the view first and then
 * creates the request with this presenter as its callback target. requestBalance hands the
 * parameters down, and the request answers through onBalanceLoaded or onRequestFailed, which
 * forward to the view. detachView must run when the view goes away: it drops the view and cancels
 * the pending call.
 */
package app.balance.presenter;

import com.melvenia.gk.bean.BalanceBean;
import com.melvenia.gk.bean.ObjModeBean;

import app.balance.request.BalanceRequest;
import app.balance.view.BalanceView;
import app.media.AppUtils;
import app.mvp.presenter.Presenter;

import java.util.Map;

public class BalancePresenter implements Presenter<BalanceView> {

    public BalanceView view;
    public BalanceRequest request;

    public BalancePresenter(BalanceView view) {
        attachView(view);
        request = new BalanceRequest(this);
    }

    @Override
    public void attachView(BalanceView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        request.cancel();
    }

    public void requestBalance(Map<String, String> params) {
        request.requestBalance(params);
    }

    /**
     * Skipped when isViewAlive rejects the view, for example after detachView has cleared it.
     */
    public void onBalanceLoaded(ObjModeBean<BalanceBean> response) {
        if (AppUtils.isViewAlive(view)) {
            view.getBalanceResult(response);
        }
    }

    public void onRequestFailed(int errorCode, String errorTip) {
        if (AppUtils.isViewAlive(view)) {
            view.requestFailureWithCode(errorCode, errorTip);
        }
    }

}
