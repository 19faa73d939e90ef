/*
 * Builds a choice dialog anchored to the bottom of the screen from the action_sheet layout. The
 * constructor inflates the layout and wires the cancel row. Each addItem inflates one row into the
 * item container, so items appear in the order they were added. show stretches the window to full
 * width at the bottom. An item click closes the sheet and then runs that item's listener.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.gk.R;

/**
 * A sheet of choices at the bottom of the screen, with an optional title and a cancel row. A
 * tapped item closes the sheet and runs its listener.
 */
public class ActionSheet {
    private final Context context;
    private final Dialog dialog;
    private final TextView tvTitle;
    private final LinearLayout llItems;

    public ActionSheet(Context context) {
        this.context = context;
        // Inflated with no parent because the Dialog becomes its container. The title keeps the
        // layout's own visibility until setTitle forces it visible.
        View root = LayoutInflater.from(context).inflate(R.layout.action_sheet, null);
        tvTitle = root.findViewById(R.id.tv_title);
        llItems = root.findViewById(R.id.ll_items);
        root.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        dialog = new Dialog(context, R.style.base_dialog);
        dialog.setContentView(root);
        // A tap outside the sheet closes it, the same as the cancel row.
        dialog.setCanceledOnTouchOutside(true);
    }

    public void setTitle(int res) {
        setTitle(context.getString(res));
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void addItem(int res, ItemClickListener listener) {
        addItem(context.getString(res), listener);
    }

    public void addItem(CharSequence text, ItemClickListener listener) {
        // Inflated against llItems without attaching, so the row takes the container's layout
        // params before addView.
        TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_action_sheet, llItems, false);
        item.setText(text);
        item.setOnClickListener(v -> {
            // Closes the sheet before the listener runs, so the listener never finds it open.
            dismiss();
            listener.onClick();
        });
        llItems.addView(item);
    }

    public void show() {
        // Bottom gravity, full width and content height give the window its sheet shape, and they
        // are applied again on every show.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface ItemClickListener {
        void onClick();
    }
}
