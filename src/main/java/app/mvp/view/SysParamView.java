/*
 * View callback that receives a system-parameter result together with the request's "code" value.
 */
package app.mvp.view;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.SysParamBean;

import app.net.BaseView;

public interface SysParamView extends BaseView {
    void getSysParamResult(ObjModeBean<SysParamBean> result, String code);
}
