/*
 * Mediates between a CodeView and a CodeModel for the code, menu and query requests. Each request
 * method delegates to the model that the presenter creates for itself. Each result or failure
 * method is called back by that model and forwards to the matching view method only while
 * AppUtils.isViewAlive accepts the view. detachView clears the view and cancels pending calls
 * through the model.
 */
package app.presenter2;

import com.melvenia.gk.bean.CommandBean;
import com.melvenia.gk.bean.MenuBean;
import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.QueryResultBean;

import app.media.AppUtils;
import app.mvp.presenter.Presenter;
import app.net.model.CodeModel;
import app.view2.CodeView;

import java.util.List;
import java.util.Map;

public class CodePresenter implements Presenter<CodeView> {
    public CodeView view;
    public CodeModel model;
    public CodePresenter(CodeView view) {
        // The view is attached before the model exists, and the model receives this presenter as
        // the target of all its callbacks.
        attachView(view);
        model = new CodeModel(this);
    }

    @Override
    public void detachView() {
        // view is cleared before cancelling, so late callbacks meet a null view and each forward
        // is gated by isViewAlive.
        this.view = null;
        model.cancel();
    }

    @Override
    public void attachView(CodeView view) {
        this.view = view;
    }

    public void requestCommands(Map<String, String> paramsMap) {
        model.requestCommands(paramsMap);
    }

    public void onAllCodesResult(ObjModeBean<List<CommandBean>> allList) {
        if (AppUtils.isViewAlive(view))
            view.getAllCodesResult(allList);
    }

    public void requestMenu(Map<String, String> paramsMap) {
        model.requestMenu(paramsMap);
    }

    public void onMenuResult(ObjModeBean<List<MenuBean>> allList) {
        if (AppUtils.isViewAlive(view))
            view.getMenuListResult(allList);
    }

    public void requestQuery(Map<String, String> paramsMap, int code) {
        // code travels to the model and comes back in onFailure if this query fails.
        model.requestQuery(paramsMap, code);
    }

    public void onQueryResult(ObjModeBean<List<QueryResultBean>> allList) {
        if (AppUtils.isViewAlive(view))
            view.queryResult(allList);
    }

    public void requestQueryResults(Map<String, String> paramsMap) {
        model.requestQueryResults(paramsMap);
    }

    public void onQueryResultsResult(ObjModeBean<List<QueryResultBean>> allList) {
        if (AppUtils.isViewAlive(view))
            view.queryResultResult(allList);
    }

    public void requestCommandQuery(Map<String, String> paramsMap) {
        model.requestCommandQuery(paramsMap);
    }

    public void onCommandResult(ObjModeBean<List<QueryResultBean>> results) {
        if (AppUtils.isViewAlive(view))
            view.requestCommandResult(results);
    }

    /**
     * Shared by all five requests. For requestQuery, code and des are the caller's code and, when
     * present, the query code.
     */
    public void onFailure(int code, String des) {
        if (AppUtils.isViewAlive(view))
            view.requestFailureWithCode(code, des);
    }
}
