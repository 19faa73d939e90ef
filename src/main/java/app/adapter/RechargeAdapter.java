/*
 * Renders recharge amount options as fixed-width cells for a RecyclerView and tracks a single
 * selected position. convert sizes each cell to a third of the available width, shows the price
 * and any bonus, and sends taps to the activity's selectRecharge. setSelectedPosition stores the
 * choice and rebinds every row so only that cell is marked, and getSelectedItem reads it back.
 */
package app.adapter;

import android.view.ViewGroup;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.BalanceConfigBean;
import com.melvenia.gk.recharge.activity.RechargeActivity;

import app.common.base.BaseRecyclerAdapter;
import app.common.base.ViewHolderHelper;
import app.media.AppUtils;
import app.media.DisplayUtil;

import java.util.List;

public class RechargeAdapter extends BaseRecyclerAdapter<BalanceConfigBean> {
    public int itemWidth = 0;
    public int selectedPosition = -1;
    public RechargeActivity activity;

    public RechargeAdapter(RechargeActivity activity, List<BalanceConfigBean> datas) {
        super(activity, datas);
        this.activity = activity;
        // Three cells share the width left after 46dp of padding. For example, a 1080px activity
        // with 46dp at 138px gives (1080 - 138) / 3 = 314px.
        itemWidth = (DisplayUtil.getInstance().getActivityWidth(activity)
                - DisplayUtil.getInstance().dpToPx(activity, 46.0F)) / 3;
    }

    @Override
    public int getItemLayoutId(int position, BalanceConfigBean itemData) {
        return R.layout.item_recharge;
    }

    @Override
    public void convert(ViewHolderHelper helper, BalanceConfigBean itemData, final int position) {
        ViewGroup.LayoutParams layoutParams = helper.findCachedView(R.id.ll_root).getLayoutParams();
        layoutParams.width = itemWidth;
        helper.findCachedView(R.id.ll_root).setLayoutParams(layoutParams);
        // Both branches are set because recycled views keep their previous selected state.
        if (selectedPosition == position)
            helper.findCachedView(R.id.ll_root).setSelected(true);
        else
            helper.findCachedView(R.id.ll_root).setSelected(false);
        helper.setText(R.id.tv_price, "¥" + AppUtils.formatAmount(itemData.getAmount()));
        if (AppUtils.toIntSafe(itemData.getGivenAmount()) > 0)
            helper.setText(R.id.tv_shipping_price,
                    activity.getString(R.string.given_amount, AppUtils.formatAmount(itemData.getGivenAmount())));
        else
            helper.setText(R.id.tv_shipping_price, activity.getString(R.string.no_given));
        helper.findCachedView(R.id.ll_root).setOnClickListener(view -> {
            activity.selectRecharge(position);
        });
    }

    public BalanceConfigBean getSelectedItem() {
        // The initial -1, or a position past the end of a list that has since shrunk, yields null.
        if (selectedPosition >= 0 && selectedPosition <= data.size() - 1)
            return data.get(selectedPosition);
        return null;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
