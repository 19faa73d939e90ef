/*
 * Connects a MetalQuoteView to a MetalQuoteLoader. requestMetalQuotes asks the loader for the
 * metal quote list with no parameters, and the loader answers through onMetalQuotesLoaded or
 * onRequestFailed.
 */
package app.presenter;

import com.melvenia.gk.bean.MetalQuoteBean;
import com.melvenia.gk.bean.ObjModeBean;

import app.check.remote.MetalQuoteLoader;
import app.view.MetalQuoteView;
import app.media.AppUtils;
import app.mvp.presenter.Presenter;

import java.util.List;

/**
 * Every result passes AppUtils.isViewAlive before it reaches the view.
 */
public class MetalQuotePresenter implements Presenter<MetalQuoteView> {

    public MetalQuoteView view;
    public MetalQuoteLoader model;

    /**
     * The view is attached before the loader is created, so view is already set when the loader
     * first receives the presenter.
     */
    public MetalQuotePresenter(MetalQuoteView view) {
        attachView(view);
        model = new MetalQuoteLoader(this);
    }

    @Override
    public void attachView(MetalQuoteView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        model.cancelRequest();
    }

    /**
     * Takes no arguments, so the loader alone decides what is requested.
     */
    public void requestMetalQuotes() {
        model.loadMetalQuotes();
    }

    public void onMetalQuotesLoaded(ObjModeBean<List<MetalQuoteBean>> response) {
        if (AppUtils.isViewAlive(view)) {
            view.getMetalQuoteResult(response);
        }
    }

    public void onRequestFailed(int errorCode, String errorTip) {
        if (AppUtils.isViewAlive(view)) {
            view.requestFailureWithCode(errorCode, errorTip);
        }
    }

}
