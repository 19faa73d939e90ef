/*
 * Connects a TimestampView to a TimestampLoader. requestTimestamp hands the loader a
 * SecondQuoteBean together with the query parameters. The loader reports through onTimestampLoaded
 * or onRequestFailed, which are forwarded to the view while AppUtils.isViewAlive accepts it.
 */
package app.presenter;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.SecondQuoteBean;
import com.melvenia.gk.bean.TimestampBean;

import app.check.remote.TimestampLoader;
import app.view.TimestampView;
import app.media.AppUtils;
import app.mvp.presenter.Presenter;

import java.util.Map;

public class TimestampPresenter implements Presenter<TimestampView> {

    public TimestampView view;
    public TimestampLoader model;

    public TimestampPresenter(TimestampView view) {
        attachView(view);
        model = new TimestampLoader(this);
    }

    @Override
    public void attachView(TimestampView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        model.cancelRequest();
    }

    public void requestTimestamp(SecondQuoteBean secondQuoteBean, Map<String, String> params) {
        model.loadTimestamp(secondQuoteBean, params);
    }

    /**
     * The SecondQuoteBean received here goes to the view next to the response, pairing each
     * timestamp result with a quote; failures carry no such bean.
     */
    public void onTimestampLoaded(ObjModeBean<TimestampBean> response, SecondQuoteBean secondQuoteBean) {
        if (AppUtils.isViewAlive(view)) {
            view.getTimestampResult(response, secondQuoteBean);
        }
    }

    public void onRequestFailed(int errorCode, String errorTip) {
        if (AppUtils.isViewAlive(view)) {
            view.requestFailureWithCode(errorCode, errorTip);
        }
    }

}
