/*
 * Receives a FuncBean list result together with the requestCode passed to
 * FuncPresenter.requestFuncs.
 */
package app.view;

import com.melvenia.gk.bean.FuncBean;
import com.melvenia.gk.bean.ObjModeBean;

import app.net.BaseView;

import java.util.List;

public interface FuncView extends BaseView {

    void showFuncs(ObjModeBean<List<FuncBean>> response, int requestCode);

}
