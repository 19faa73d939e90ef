/*
 * Binds ShareItem entries into the share board grid, showing each item's icon and the string
 * behind its label resource.
 */
package app.share;

import android.content.Context;

import com.melvenia.gk.R;

import java.util.List;

import app.common.base.BaseRecyclerAdapter;
import app.common.base.ViewHolderHelper;

public class ShareAdapter extends BaseRecyclerAdapter<ShareItem> {
    public Context context;

    public ShareAdapter(Context context, List<ShareItem> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public void convert(ViewHolderHelper helper, ShareItem item, int position) {
        helper.setImageRes(R.id.item_img, item.iconRes);
        helper.setText(R.id.item_text, context.getString(item.labelRes));
    }

    @Override
    public int getItemLayoutId(int position, ShareItem dataBean) {
        // Every item uses the same layout, whatever its position.
        return R.layout.item_gv_social;
    }
}
