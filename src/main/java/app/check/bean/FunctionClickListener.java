package app.check.bean;

import android.view.View;

import j.t2.s.l_2;

/**
 * 将点击事件转交给函数处理
 */
public final class FunctionClickListener implements View.OnClickListener {
    /**
     * Each click hands the clicked view to this action, which is fixed at construction.
     */
    public final l_2 action;
    public FunctionClickListener(l_2 action) {
        this.action = action;
    }
    @Override
    public final void onClick(View it) {
        this.action.x(it);
    }
}
