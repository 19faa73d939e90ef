/*
 * Shows VIP privileges as cells a third of the screen wide, each with a formatted description line
 * and an icon. Unlike the option lists, it keeps no selection and sets no click handling.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.VipPrivilegeBean;

import app.common.base.BaseRecyclerAdapter;
import app.common.base.ViewHolderHelper;
import app.media.AppUtils;
import app.media.DisplayUtil;

import java.util.List;

public class VipPrivilegeAdapter extends BaseRecyclerAdapter<VipPrivilegeBean> {
    public int itemWidth = 0;
    public Context context;
    public VipPrivilegeAdapter(Context context, List<VipPrivilegeBean> datas) {
        super(context, datas);
        this.context = context;
        // Based on the screen width, not the activity width, minus 46dp of padding.
        itemWidth = (DisplayUtil.getInstance().getScreenWidth(context)
                - DisplayUtil.getInstance().dpToPx(context, 46.0F)) / 3;
    }

    @Override
    public int getItemLayoutId(int position, VipPrivilegeBean itemData) {
        return R.layout.item_privilege;
    }

    @Override
    public void convert(ViewHolderHelper helper, VipPrivilegeBean itemData, int position) {
        ViewGroup.LayoutParams layoutParams = helper.findCachedView(R.id.rl_root).getLayoutParams();
        layoutParams.width = itemWidth;
        helper.findCachedView(R.id.rl_root).setLayoutParams(layoutParams);
        // The privilege string is filled with the trimmed free-times value, then the name. The
        // icon URL is requested at a size from getClampedDp for 45dp, with a loading placeholder.
        helper.setText(R.id.tv_des,
                context.getString(R.string.privilege,
                        AppUtils.trimSafe(itemData.getFreeTimes()),
                        AppUtils.trimSafe(itemData.getName())))
                .loadImage(R.id.sdv_img,
                        AppUtils.buildJpgResizeUrl(itemData.getIcon(), AppUtils.getClampedDp(context, 45)),
                        R.mipmap.loading5);
    }
}
