/*
 * Binds each MetalQuoteBean to a row of a quote list. It fills the name, buyback price and sell
 * price texts, stripes the row background by position, and colours each price from its colour
 * flag. Every row uses one layout, and views come from the holder's cache on each bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.MetalQuoteBean;

import app.common.base.BaseRecyclerAdapter;
import app.common.base.ViewHolderHelper;
import app.media.AppUtils;

import java.util.List;

public class MetalQuoteAdapter extends BaseRecyclerAdapter<MetalQuoteBean> {
    /**
     * Kept so that convert can resolve colour resources.
     */
    public Context context;

    public MetalQuoteAdapter(Context context, List<MetalQuoteBean> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int position, MetalQuoteBean bean) {
        return R.layout.item_metal_quote;
    }

    @Override
    public void convert(ViewHolderHelper helper, final MetalQuoteBean bean, final int position) {
        // Each text goes through AppUtils.trimSafe before it is set; setText returns the helper,
        // so the calls chain.
        helper.setText(R.id.tv_goods_name, AppUtils.trimSafe(bean.getGoods_name()))
                .setText(R.id.tv_buyback_price, AppUtils.trimSafe(bean.getRecycle_price()))
                .setText(R.id.tv_sell_price, AppUtils.trimSafe(bean.getSell_price()));
        // Even positions get color_252525 and odd positions get black, so position 0 uses the
        // first and position 1 black. Both branches set a colour, so a recycled row never keeps
        // the previous row's stripe.
        if (position % 2 == 0) {
            helper.findCachedView(R.id.ll_root).setBackgroundColor(context.getResources().getColor(R.color.color_252525));
        } else {
            helper.findCachedView(R.id.ll_root).setBackgroundColor(context.getResources().getColor(R.color.black));
        }
        // Flags 1 and 2 select two distinct colours; any other value, 0 included, falls back to
        // white. Every branch sets a colour, so recycled views are always repainted.
        if (bean.getRecycle_color() == 1) {
            AppUtils.setTextColorCompat(context, (TextView) helper.findCachedView(R.id.tv_buyback_price), com.melvenia.gk.R.color.color_fa3932);
        } else if (bean.getRecycle_color() == 2) {
            AppUtils.setTextColorCompat(context, (TextView) helper.findCachedView(R.id.tv_buyback_price), com.melvenia.gk.R.color.color_2bba56);
        } else {
            AppUtils.setTextColorCompat(context, (TextView) helper.findCachedView(R.id.tv_buyback_price), com.melvenia.gk.R.color.white);
        }
        // The sell price uses the same flag-to-colour mapping as the buyback price.
        if (bean.getSell_color() == 1) {
            AppUtils.setTextColorCompat(context, (TextView) helper.findCachedView(R.id.tv_sell_price), com.melvenia.gk.R.color.color_fa3932);
        } else if (bean.getSell_color() == 2) {
            AppUtils.setTextColorCompat(context, (TextView) helper.findCachedView(R.id.tv_sell_price), com.melvenia.gk.R.color.color_2bba56);
        } else {
            AppUtils.setTextColorCompat(context, (TextView) helper.findCachedView(R.id.tv_sell_price), com.melvenia.gk.R.color.white);
        }

    }
}
