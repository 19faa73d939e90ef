/*
 * Binds each self-check report row: the name goes into tv_name, and the value picks the display.
 * "未检测" shows a waiting icon and "正常" a correct icon. Any other value shows as plain text for four
 * info names, and as a fault icon for every other name. The shared rotateAnimation spins the icon
 * only on the row at selectedPosition while that row is still "未检测". setSelectedPosition moves
 * that marker and rebinds every row.
 */
package app.check.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.melvenia.gk.R;
import com.melvenia.gk.check.bean.CheckReportBean;

import app.common.base.BaseRecyclerAdapter;
import app.common.base.ViewHolderHelper;
import app.media.AppUtils;

import java.util.List;

/**
 * 自检结果适配器
 */
public class CheckItemAdapter extends BaseRecyclerAdapter<CheckReportBean> {
    /**
     * Index of the row whose pending icon spins; it starts at 1, so the second row spins until
     * setSelectedPosition is called.
     */
    public int selectedPosition = 1;
    public final Animation rotateAnimation;
    public Context context;

    public CheckItemAdapter(Context context, List<CheckReportBean> datas) {
        super(context, datas);
        this.context = context;
        // One Animation instance serves all rows, and setDuration replaces the resource's duration
        // with one-second turns.
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);//旋转动画
        rotateAnimation.setDuration(1000);//动画时间
    }

    @Override
    public int getItemLayoutId(int position, CheckReportBean item) {
        return R.layout.item_check_item;
    }

    @Override
    public void convert(ViewHolderHelper helper, CheckReportBean model, int position) {
        helper.setText(R.id.tv_name, model.getName());
        ImageView imageView = (ImageView) helper.findCachedView(R.id.iv_result);
        // Rows are recycled, so each branch below sets both views' visibility again rather than
        // relying on the previous binding.
        helper.findCachedView(R.id.tv_value).setVisibility(View.GONE);
        if (AppUtils.trimSafe(model.getValue()).equalsIgnoreCase("未检测")) {
            imageView.setVisibility(View.VISIBLE);
            helper.findCachedView(R.id.tv_value).setVisibility(View.GONE);
            imageView.setImageResource(R.mipmap.ico_auto_check_wait);
        } else if (AppUtils.trimSafe(model.getValue()).equalsIgnoreCase("正常")) {
            imageView.setVisibility(View.VISIBLE);
            helper.findCachedView(R.id.tv_value).setVisibility(View.GONE);
            imageView.setImageResource(R.mipmap.ico_correct);
        } else {
            // Only these four trimmed names show their value as text; any other unmatched value,
            // including an empty one, gets the fault icon.
            if (AppUtils.trimSafe(model.getName()).equalsIgnoreCase("品牌") ||
                    AppUtils.trimSafe(model.getName()).equalsIgnoreCase("型号") ||
                    AppUtils.trimSafe(model.getName()).equalsIgnoreCase("网络类型") ||
                    AppUtils.trimSafe(model.getName()).equalsIgnoreCase("存储容量")) {
                imageView.setVisibility(View.GONE);
                helper.findCachedView(R.id.tv_value).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_value, AppUtils.trimSafe(model.getValue()));

            } else {
                imageView.setVisibility(View.VISIBLE);
                helper.findCachedView(R.id.tv_value).setVisibility(View.GONE);
                imageView.setImageResource(R.mipmap.ico_fault);
            }
        }
        // The else branch clears an animation left on a recycled view that now shows another row
        // or a finished result.
        if (selectedPosition == position && AppUtils.trimSafe(model.getValue()).equalsIgnoreCase("未检测")) {
            imageView.startAnimation(rotateAnimation);
        } else {
            imageView.clearAnimation();
        }
    }
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinding the whole list stops the old spinning row and starts the new one.
        notifyDataSetChanged();//刷新适配器
    }
}
