package app.tablayout.helper;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.flyco.tablayout.widget.MsgView;

/**
 * Both methods ignore a null view and need its parent to be a RelativeLayout, or the layout-params
 * cast throws.
 */
public class MsgViewHelper {
    /**
     * 设置消息统计圆圈控件的大小
     */
    public static void setMsgViewSize(MsgView rtv, int drawableSize) {
        if (rtv == null) return;
        RelativeLayout.LayoutParams rlLp = (RelativeLayout.LayoutParams) rtv.getLayoutParams();
        rlLp.width = drawableSize;
        rlLp.height = drawableSize;
        rtv.setLayoutParams(rlLp);
    }

    /**
     * 设置消息统显示数量
     */
    public static void setMsgCount(MsgView rtv, int count) {
        if (rtv == null) return;
        RelativeLayout.LayoutParams rtvLp = (RelativeLayout.LayoutParams) rtv.getLayoutParams();
        DisplayMetrics dm = rtv.getResources().getDisplayMetrics();
        rtv.setVisibility(View.VISIBLE);
        // Zero or negative shows a bare dot with no text and no stroke, 5dp square, e.g. 10px at
        // density 2.0.
        if (count <= 0) {
            rtv.setStrokeWidth(0);
            rtv.setText("");
            // The int cast truncates, so density 1.5 gives 7.5 and then 7px.
            rtvLp.width = (int) (5 * dm.density);
            rtvLp.height = (int) (5 * dm.density);
            rtv.setLayoutParams(rtvLp);
        } else {
            // Positive counts are 18dp tall. 1 to 9 keep the width equal to the height. 10 to 99
            // wrap with 6dp side padding. 100 and up read "99+".
            rtvLp.height = (int) (18 * dm.density);
            if (count > 0 && count < 10) {//圆形
                rtvLp.width = (int) (18 * dm.density);
                rtv.setText(count + "");
            } else if (count > 9 && count < 100) {//圆角矩形
                rtvLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                rtv.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                rtv.setText(count + "");
            } else {//数字超过两位,显示99+
                rtvLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                rtv.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                rtv.setText("99+");
            }
            rtv.setLayoutParams(rtvLp);
        }
    }
}
