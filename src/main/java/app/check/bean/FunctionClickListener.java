/*
 * Adapts a Kotlin Function1 into a View.OnClickListener, passing the clicked view to the function
 * and discarding its Unit result.
 */
package app.check.bean;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 将点击事件转交给函数处理
 */
public final class FunctionClickListener implements View.OnClickListener {
    public final Function1<View, Unit> action;
    public FunctionClickListener(Function1<View, Unit> action) {
        this.action = action;
    }
    @Override
    public final void onClick(View it) {
        this.action.invoke(it);
    }
}
