/*
 * Receives the MetalQuoteBean list result from MetalQuotePresenter, plus the BaseView failure
 * callback.
 */
package app.view;

import com.melvenia.gk.bean.MetalQuoteBean;
import com.melvenia.gk.bean.ObjModeBean;

import app.net.BaseView;

import java.util.List;

public interface MetalQuoteView extends BaseView {

    void getMetalQuoteResult(ObjModeBean<List<MetalQuoteBean>> response);

}
