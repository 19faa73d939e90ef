/*
 * Binds a list of MenuBean entries to rows of one shared layout, each showing the trimmed name and
 * a divider line. A tap on a row is handed back to the owning QueryActivity through childMenuClick
 * with that row's item.
 */
package app.query.adapter;

import android.view.View;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.MenuBean;
import com.melvenia.gk.query.activity.QueryActivity;

import app.common.base.BaseRecyclerAdapter;
import app.common.base.ViewHolderHelper;
import app.media.AppUtils;

import java.util.List;

public class MenuAdapter extends BaseRecyclerAdapter<MenuBean> {

    public QueryActivity activity;

    public MenuAdapter(QueryActivity activity, List<MenuBean> data) {
        super(activity, data);
        this.activity = activity;
    }

    @Override
    public int getItemLayoutId(int position, MenuBean item) {
        return R.layout.item_query_item;
    }

    @Override
    public void convert(ViewHolderHelper helper, final MenuBean item, int position) {

        helper.setText(R.id.tv_item, AppUtils.trimSafe(item.getName()));
        // the divider is hidden under the last item
        if (position == data.size() - 1) {
            helper.findCachedView(R.id.vw_line).setVisibility(View.GONE);
        } else {
            // The visible branch is needed because row views are recycled: a row once bound last
            // would otherwise keep its hidden divider at another position.
            helper.findCachedView(R.id.vw_line).setVisibility(View.VISIBLE);
        }
        // The listener is set again on every bind so the captured item matches the current row,
        // not the item the recycled view first showed.
        helper.findCachedView(R.id.ll_root).setOnClickListener(v -> {
            activity.childMenuClick(item);
        });

    }
}
