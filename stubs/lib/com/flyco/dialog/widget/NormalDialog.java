package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

/**
 * Stand-in for FlycoDialog's NormalDialog (com.flyco.dialog:FlycoDialog_Lib is not served by any
 * registry): an alert with a title, a message and one or more buttons, built when shown from the
 * values set through the chained setters. A button runs its listener; one without a listener
 * dismisses the dialog.
 */
public class NormalDialog extends Dialog {
    private String title = "";
    private String content = "";
    private int titleColor = Color.BLACK;
    private float titleSize = 17;
    private int contentColor = Color.DKGRAY;
    private float contentSize = 14;
    private int btnNum = 2;
    private String[] btnTexts = {"取消", "确定"};
    private int[] btnColors = {};
    private float[] btnSizes = {};
    private OnBtnClickL[] listeners = {};

    public NormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** The number of buttons shown, each with the button text of its place. */
    public NormalDialog btnNum(int num) {
        // Any count is taken here; FlycoDialog's btnNum throws IllegalStateException for a count
        // outside 1 to 3.
        btnNum = num;
        return this;
    }

    /** Only the centred title style is offered. */
    public NormalDialog style(int style) {
        // The style argument is ignored, unlike FlycoDialog, which switches between its two title
        // styles with it.
        return this;
    }

    public NormalDialog titleTextColor(int color) {
        titleColor = color;
        return this;
    }

    public NormalDialog titleTextSize(float sp) {
        titleSize = sp;
        return this;
    }

    public NormalDialog contentTextColor(int color) {
        contentColor = color;
        return this;
    }

    public NormalDialog contentTextSize(float sp) {
        contentSize = sp;
        return this;
    }

    public NormalDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    public NormalDialog btnTextColor(int... colors) {
        btnColors = colors;
        return this;
    }

    public NormalDialog btnTextSize(float... sizes) {
        btnSizes = sizes;
        return this;
    }

    public NormalDialog btnText(String... texts) {
        btnTexts = texts;
        return this;
    }

    /** One listener per button, left to right. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }

    @Override
    public void show() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
        root.setPadding(padding, padding, padding, 0);
        root.addView(text(title, titleColor, titleSize));
        root.addView(text(content, contentColor, contentSize));
        LinearLayout buttons = new LinearLayout(getContext());
        for (int i = 0; i < btnNum; i++) {
            TextView button = text(i < btnTexts.length ? btnTexts[i] : "", i < btnColors.length ? btnColors[i] : Color.BLACK, i < btnSizes.length ? btnSizes[i] : 15);
            button.setPadding(0, padding, 0, padding);
            final int index = i;
            button.setOnClickListener(v -> {
                if (index < listeners.length && listeners[index] != null) {
                    listeners[index].onBtnClick();
                } else {
                    dismiss();
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.show();
    }

    private TextView text(String value, int color, float sp) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextColor(color);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
