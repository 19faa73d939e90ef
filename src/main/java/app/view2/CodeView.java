/*
 * Callbacks a screen implements to receive code-list, menu and query results from CodePresenter.
 * Failures come through requestFailureWithCode, which this interface inherits from BaseView.
 */
package app.view2;

import com.melvenia.gk.bean.CommandBean;
import com.melvenia.gk.bean.MenuBean;
import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.QueryResultBean;

import app.net.BaseView;

import java.util.List;

public interface CodeView extends BaseView {
    void getAllCodesResult(ObjModeBean<List<CommandBean>> allList);
    void getMenuListResult(ObjModeBean<List<MenuBean>> allList);
    void queryResult(ObjModeBean<List<QueryResultBean>> results);
    void queryResultResult(ObjModeBean<List<QueryResultBean>> results);
    void requestCommandResult(ObjModeBean<List<QueryResultBean>> results);
}
