/*
 * Sizes the small MsgView badge on a tab. setMsgViewSize gives it a square size in pixels, and
 * setMsgCount turns a count into a dot, circle or pill. Both return early on a null view. Both
 * cast its layout params to RelativeLayout.LayoutParams, so its parent must be a RelativeLayout.
 */
package app.tablayout.helper;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.flyco.tablayout.widget.MsgView;

public class MsgViewHelper {
    /**
     * 设置消息统计圆圈控件的大小
     */
    public static void setMsgViewSize(MsgView msgView, int drawableSize) {
        if (msgView == null) return;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        layoutParams.width = drawableSize;
        layoutParams.height = drawableSize;
        msgView.setLayoutParams(layoutParams);
    }

    /**
     * 设置消息统显示数量
     */
    public static void setMsgCount(MsgView msgView, int count) {
        if (msgView == null) return;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        DisplayMetrics metrics = msgView.getResources().getDisplayMetrics();
        msgView.setVisibility(View.VISIBLE);
        // A zero or negative count keeps the badge visible as a 5 dp dot with no text or stroke;
        // at density 3.0 that is 15 px square.
        if (count <= 0) {
            msgView.setStrokeWidth(0);
            msgView.setText("");
            layoutParams.width = (int) (5 * metrics.density);
            layoutParams.height = (int) (5 * metrics.density);
            msgView.setLayoutParams(layoutParams);
        } else {
            // All numeric badges share the 18 dp height. One digit gives an 18 dp square, which
            // draws as a circle. Counts 10 to 99 wrap the text width with 6 dp side padding.
            // Counts of 100 or more show "99+"; for example, 150 shows "99+".
            layoutParams.height = (int) (18 * metrics.density);
            if (count > 0 && count < 10) {//圆形
                layoutParams.width = (int) (18 * metrics.density);
                msgView.setText(count + "");
            } else if (count > 9 && count < 100) {//圆角矩形
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * metrics.density), 0, (int) (6 * metrics.density), 0);
                msgView.setText(count + "");
            } else {//数字超过两位,显示99+
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * metrics.density), 0, (int) (6 * metrics.density), 0);
                msgView.setText("99+");
            }
            msgView.setLayoutParams(layoutParams);
        }
    }
}
