/*
 * Renders VIP membership options as fixed-width cells in a RecyclerView with one tracked
 * selection, in the same way as the recharge list but showing a price and a trimmed description.
 * Taps go to the activity's selectVip. setSelectedPosition stores the position and rebinds all
 * rows, and getSelectedItem returns the matching bean or null.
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

public class VipAdapter extends BaseRecyclerAdapter<BalanceConfigBean> {
    public int itemWidth = 0;
    public int selectedPosition = -1;
    public RechargeActivity activity;
    public VipAdapter(RechargeActivity activity, List<BalanceConfigBean> datas) {
        super(activity, datas);
        this.activity = activity;
        // Width left after 46dp of padding, split three ways in integer pixels.
        itemWidth = (DisplayUtil.getInstance().getActivityWidth(activity)
                - DisplayUtil.getInstance().dpToPx(activity, 46.0F)) / 3;
    }

    @Override
    public int getItemLayoutId(int position, BalanceConfigBean itemData) {
        return R.layout.item_vip;
    }

    @Override
    public void convert(ViewHolderHelper helper, BalanceConfigBean itemData, final int position) {
        ViewGroup.LayoutParams layoutParams = helper.findCachedView(R.id.ll_root).getLayoutParams();
        layoutParams.width = itemWidth;
        helper.findCachedView(R.id.ll_root).setLayoutParams(layoutParams);
        // Selection is reapplied on every bind, which clears it on recycled cells that were marked
        // before.
        if (selectedPosition == position)
            helper.findCachedView(R.id.ll_root).setSelected(true);
        else
            helper.findCachedView(R.id.ll_root).setSelected(false);
        helper.setText(R.id.tv_price, "¥" + AppUtils.formatAmount(itemData.getAmount()))
                .setText(R.id.tv_time, AppUtils.trimSafe(itemData.getDes()));
        // The position captured here is the one at bind time.
        helper.findCachedView(R.id.ll_root).setOnClickListener(view -> {
            activity.selectVip(position);
        });
    }

    public BalanceConfigBean getSelectedItem() {
        // Null when nothing is selected (-1) or the index falls outside the current list.
        if (selectedPosition >= 0 && selectedPosition <= data.size() - 1)
            return data.get(selectedPosition);
        return null;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
