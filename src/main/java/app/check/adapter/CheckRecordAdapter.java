/*
 * Shows each saved check record as a one-line device summary and its creation time. Tapping a row
 * opens CheckResultActivity with the whole record passed as the "check_record" extra.
 */
package app.check.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melvenia.gk.R;
import com.melvenia.gk.check.activity.CheckResultActivity;
import com.melvenia.gk.check.bean.CheckRecordBean;

import app.common.base.BaseRecyclerAdapter;
import app.common.base.ViewHolderHelper;
import app.media.AppUtils;

import java.util.List;

/**
 * 检测记录适配器
 */
public class CheckRecordAdapter extends BaseRecyclerAdapter<CheckRecordBean> {
    public Context context;

    public CheckRecordAdapter(Context context, List<CheckRecordBean> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int position, CheckRecordBean item) {
        return R.layout.item_check_record;
    }

    @Override
    public void convert(ViewHolderHelper helper, CheckRecordBean model, int position) {
        // Fields are joined as brand, model, network and RAM+ROM. For example, brand "A", phone
        // name "X1", network "4G", ram "8G" and rom "128G" give "A X1 4G 8G+128G". If the trimmed
        // phone name is empty, phoneType is used instead.
        helper.setText(R.id.tv_name, new StringBuilder()
                        .append(AppUtils.trimSafe(model.getBrand())).append(" ")
                        .append(AppUtils.trimSafe(
                                TextUtils.isEmpty(AppUtils.trimSafe(model.getPhoneName())) ? model.getPhoneType() : model.getPhoneName()))
                        .append(" ")
                        .append(AppUtils.trimSafe(model.getNetwork()))
                        .append(" ")
                        .append(AppUtils.trimSafe(model.getRam()))
                        .append("+")
                        .append(AppUtils.trimSafe(model.getRom()))
                        .toString())
                .setText(R.id.tv_time, AppUtils.trimSafe(model.getCreateTime()));
        // A new listener is set on each bind, so a recycled row always opens the record it now
        // shows.
        helper.findCachedView(R.id.rl_root).setOnClickListener(v -> {
            Intent intent = new Intent(context, CheckResultActivity.class);
            intent.putExtra("check_record", model);
            AppUtils.startActivitySafely(context, intent);
        });
    }
}
