/*
 * Lays out SecondQuoteBean entries as fixed-width tiles, each with an icon and a title, and
 * decides on click what the tile opens. The width is computed once in the constructor. convert
 * applies it, fills the tile and sets a click listener. In order of precedence, a click opens
 * MetalQuoteActivity, shows a photo view of the bean's URL, or hands the bean to the activity's
 * getTimestamp.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.SecondQuoteBean;
import com.melvenia.gk.main.activity.MetalQuoteActivity;
import com.melvenia.gk.main.activity.SecondQuoteActivity;

import app.common.base.BaseRecyclerAdapter;
import app.common.base.ViewHolderHelper;
import app.media.AppUtils;
import app.media.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class SecondQuoteAdapter extends BaseRecyclerAdapter<SecondQuoteBean> {
    public SecondQuoteActivity activity;
    public int itemWidth;

    public SecondQuoteAdapter(SecondQuoteActivity activity, List<SecondQuoteBean> datas) {
        super(activity, datas);
        this.activity = activity;
        // The width is the activity width minus 46 dp, split four ways. For example, 1080 px at 3x
        // density gives (1080 - 138) / 4 = 235 px after integer division.
        itemWidth = (DisplayUtil.getInstance().getActivityWidth(activity)
                - DisplayUtil.getInstance().dpToPx(activity, 46.0F)) / 4;
    }

    @Override
    public int getItemLayoutId(int position, SecondQuoteBean bean) {
        return R.layout.item_second_quote;
    }

    @Override
    public void convert(ViewHolderHelper helper, final SecondQuoteBean bean, final int position) {
        ViewGroup.LayoutParams lp = helper.findCachedView(R.id.ll_root).getLayoutParams();
        // Applied on every bind because recycled views keep their layout params.
        lp.width = itemWidth;
        helper.findCachedView(R.id.ll_root).setLayoutParams(lp);
        ((ImageView) helper.findCachedView(R.id.iv_icon)).setImageResource(bean.getIcon());
        helper.setText(R.id.tv_title, AppUtils.trimSafe(bean.getTitle()));

        helper.findCachedView(R.id.ll_root).setOnClickListener((View v) -> {
            // Ignores clicks that land after the activity has started finishing.
            if (null == activity || activity.isFinishing()) {
                return;
            }
            // A urlIndex of "10999" takes precedence over any url and opens MetalQuoteActivity.
            if (AppUtils.trimSafe(bean.getUrlIndex()).equals("10999")) {
                MetalQuoteActivity.start(activity);
            } else if (!TextUtils.isEmpty(bean.getUrl())) {
                List<String> images = new ArrayList<>();
                images.add(bean.getUrl());
                List<View> views = new ArrayList<>();
                views.add(helper.findCachedView(R.id.iv_icon));
                // Shows a one-image list starting at index 0, with the icon's on-screen rect taken
                // from getGlobalRects.
                activity.showPhotoView(images, 0, AppUtils.getGlobalRects(views), 1, itemWidth, 1);
            } else {
                // Reached only when urlIndex is not that value and url is null or empty.
                activity.getTimestamp(bean, v);
            }
        });
    }

}
