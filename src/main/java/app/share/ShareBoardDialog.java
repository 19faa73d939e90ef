/*
 * Shows a centered, dimmed dialog with a two-column grid of share targets and runs the one the
 * user picks. Builder collects handlers and contents in a ShareConfig. build pairs them by index
 * into ShareItem objects and passes them to a new dialog through setItems, and show adds the
 * dialog to the activity's fragment manager. On a tap, the dialog checks that the target app is
 * installed, passes the item's handler and content to ShareManager, then closes. An optional
 * dismiss listener hears each dismissal until the dialog detaches.
 */
package app.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.melvenia.gk.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.common.base.BaseRecyclerAdapter;
import app.media.AppUtils;
import app.media.DisplayUtil;

import java.util.List;

public class ShareBoardDialog extends DialogFragment implements BaseRecyclerAdapter.OnItemClickListener {
    public List<ShareItem> items;
    public ShareAdapter adapter;
    /**
     * Set through setDismissListener and forwarded from onDismiss. onDetach clears it, so the
     * dialog stops holding it.
     */
    public DialogInterface.OnDismissListener dismissListener;

    /**
     * The arguments bundle stays empty and the items live only in a field, so they do not survive
     * recreation.
     */
    public static ShareBoardDialog newInstance() {
        ShareBoardDialog dialog = new ShareBoardDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_board, container, false);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dismissListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowLayout();
    }

    /**
     * Sets the width to the activity width minus 80dp and fixes the height at 165dp. For example,
     * on a 1080px-wide activity where 80dp is 240px and 165dp is 495px, the window becomes 840 by
     * 495 pixels, with the background dimmed by 0.55.
     */
    private void applyWindowLayout() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        } else {
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.width = DisplayUtil.getInstance().getActivityWidth(getActivity());
        lp.width -= DisplayUtil.getInstance().dpToPx(getActivity(), 80);
        lp.height = DisplayUtil.getInstance().dpToPx(getActivity(), 165);
        lp.dimAmount = 0.55f;
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SuperRecyclerView recyclerView = view.findViewById(R.id.rcy_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        // items must already be set, which build() does through setItems. A later setItems does
        // not reach this adapter. A recreated dialog has no items and is closed.
        if (items == null) {
            dismissAllowingStateLoss();
            return;
        }
        adapter = new ShareAdapter(getActivity(), items);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // position indexes adapter.data, which is the list passed in onViewCreated.
        ShareItem item = adapter.data.get(position);
        // Only an installed target shares and closes the dialog. Otherwise a toast appears and the
        // dialog stays open, so another target can be picked.
        if (SharePlatformChecker.getInstance().isInstalled(getContext(), item.content.platform)) {
            ShareManager.getInstance().share(item.handler, item.content);
            dismissAllowingStateLoss();
        } else {
            AppUtils.showShortToast(getContext(),"未安装微信");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public void setItems(List<ShareItem> items) {
        this.items = items;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with theme 0 removes the dialog frame, and applyWindowLayout then sets
        // the window's size and dim.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    public static class Builder {
        /**
         * Handlers and contents are kept in two parallel lists, and build pairs entry i of each.
         * They must be added in matching order, and contents must have at least as many entries as
         * handlers.
         */
        public final ShareConfig config;

        public Builder(Context context) {
            config = new ShareConfig(context);
        }

        public Builder addContents(ShareContent... contents) {
            for (int i = 0; i < contents.length; i++) {
                config.contents.add(contents[i]);
            }
            return this;
        }

        /**
         * 添加分享处理对象，参数的顺序决定了在面板中弹出的顺序
         */
        public Builder addHandlers(ShareHandler... handlers) {
            for (int i = 0; i < handlers.length; i++) {
                config.handlers.add(handlers[i]);
            }
            return this;
        }

        /**
         * 设置分享的回调对象
         */
        public Builder setCallback(ShareCallback callback) {
            // Besides the callback, this adds a Weixin handler and then a Circle handler.
            // addWebPage adds its two contents in the same order, so calling both once yields two
            // matching pairs.
            config.handlers.add(new WeixinShareHandler(config.context, callback));
            config.handlers.add(new CircleShareHandler(config.context, callback));
            return this;
        }

        /**
         * 添加网页分享内容，一次性添加了：微信，微信朋友圈
         *
         * @param title  标题
         * @param text   网页分享的描述
         * @param url    网页的地址
         * @param params 分享参数
         */
        public Builder addWebPage(String title, String text, String url, ShareContent.ShareParams params) {
            // Both contents share title, text, url and params. The Weixin one comes first to match
            // the handler order in setCallback.
            config.contents.add(WeixinShareContent.create(config.context, WeixinShareContent.WeixinContentType.WEBPAGE, title, text, url, params));
            config.contents.add(CircleShareContent.create(config.context, CircleShareContent.CircleContentType.WEBPAGE, title, text, url, params));
            return this;
        }

        public ShareBoardDialog build() {
            ShareBoardDialog actDialog = ShareBoardDialog.newInstance();
            actDialog.setItems(ShareItem.buildItems(config.handlers, config.contents));
            return actDialog;
        }


        /**
         * Any exception from show is printed and swallowed, and the built dialog is returned
         * whether or not it was shown.
         */
        public ShareBoardDialog show(FragmentActivity act) {
            ShareBoardDialog actDialog = build();
            try {
                actDialog.show(act.getSupportFragmentManager(), act.getClass().getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return actDialog;
        }

        public Context getContext() {
            return this.config.context;
        }
    }
}
