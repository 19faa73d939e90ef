/*
 * A dialog with a title, either a message or a caller's view, and zero, one or two text buttons,
 * plus an optional timeout callback. Builder fills a DialogParams through chained setters. create
 * builds the dialog with the base_dialog theme and lets the params inflate and wire the layout. It
 * then applies cancelability and the cancel and dismiss listeners. startTimeout posts a delayed
 * message that calls the listener, and dismiss drops any pending one, so a timeout cannot fire
 * after the dialog closes through dismiss.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.gk.R;

public class MessageDialog extends Dialog {
    public TimeoutListener timeoutListener;

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * the dialog. Only message code 0 is acted on, and only if a listener is set.
     */
    public Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                if (timeoutListener != null) {
                    timeoutListener.onTimeout();
                }

            }
        }
    };

    /**
     * Stores the listener and queues a code-0 message after the delay. A second call replaces the
     * listener but keeps the first message queued, so both messages fire into the newest listener.
     */
    public void startTimeout(TimeoutListener timeoutListener, int milliseconds) {
        this.timeoutListener = timeoutListener;
        timeoutHandler.sendEmptyMessageDelayed(0, milliseconds);
    }
    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing every queued message and callback here stops a pending timeout from firing once
        // the dialog is gone.
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void show() {
        // An exception from showing is printed rather than passed to the caller.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface TimeoutListener {
        void onTimeout();
    }
    public interface ButtonClickListener {
        void onClick(Dialog dialog);
    }

    /**
     * Holds everything the Builder collects; apply turns it into views on a freshly inflated
     * layout. cancelable defaults to true.
     */
    public static class DialogParams {
        public CharSequence title;
        public CharSequence message;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public ButtonClickListener positiveListener;
        public String positiveColor;
        public String negativeColor;
        public ButtonClickListener negativeListener;
        public OnCancelListener cancelListener;
        public OnDismissListener dismissListener;
        public boolean cancelable = true;
        public Context context;
        public View customView;

        public DialogParams(Context context) {
            this.context = context;
        }

        /**
         * Inflates base_dialog_alert as the content view. A custom view replaces the message text
         * and goes into the custom_view container. Since a view can have only one parent, applying
         * params with the same customView twice throws.
         */
        public void apply(final MessageDialog dialog) {
            View view = View.inflate(context, R.layout.base_dialog_alert, null);
            dialog.setContentView(view);
            TextView titleTV = view.findViewById(R.id.title);
            titleTV.setText(title);

            LinearLayout custom = view.findViewById(R.id.custom_view);
            TextView messageTV = view.findViewById(R.id.message);
            if (customView != null) {
                messageTV.setVisibility(View.GONE);
                custom.setVisibility(View.VISIBLE);
                custom.addView(customView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                messageTV.setVisibility(View.VISIBLE);
                custom.setVisibility(View.GONE);
                messageTV.setText(message);
            }

            // There are three button layouts. With no button text, the action row is hidden. With
            // only positive text, single_button carries it and the divider and the button pair are
            // hidden. Otherwise the pair is used, and whichever side has no text is hidden.
            if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
                view.findViewById(R.id.action_layout).setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
                TextView singleTV = view.findViewById(R.id.single_button);
                view.findViewById(R.id.action_line).setVisibility(View.GONE);
                // The view with id ok serves as the negative button and the view with id cancel as
                // the positive one; the two-button branch uses the same mapping.
                TextView negativeButton = view.findViewById(R.id.ok);
                TextView positiveButton = view.findViewById(R.id.cancel);
                singleTV.setVisibility(View.VISIBLE);
                negativeButton.setVisibility(View.GONE);
                positiveButton.setVisibility(View.GONE);
                singleTV.setText(positiveText);
                // If the color string cannot be parsed, the error is printed and the layout's own
                // text color stays.
                if (!TextUtils.isEmpty(positiveColor)) {
                    try {
                        singleTV.setTextColor(Color.parseColor(positiveColor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The caller's listener runs first, while the dialog is still showing. The dialog
                // is then dismissed if it still shows, which also clears any pending timeout. The
                // other two button handlers follow the same order.
                singleTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog);
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                TextView positiveButton = view.findViewById(R.id.cancel);
                if (TextUtils.isEmpty(positiveText)) {
                    positiveButton.setVisibility(View.GONE);
                } else {
                    positiveButton.setText(positiveText);
                    if (!TextUtils.isEmpty(positiveColor)) {
                        try {
                            positiveButton.setTextColor(Color.parseColor(positiveColor));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (positiveListener != null) {
                                positiveListener.onClick(dialog);
                            }
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
                TextView negativeButton = view.findViewById(R.id.ok);
                if (TextUtils.isEmpty(negativeText)) {
                    negativeButton.setVisibility(View.GONE);
                } else {
                    negativeButton.setText(negativeText);
                    if (!TextUtils.isEmpty(negativeColor)) {
                        try {
                            negativeButton.setTextColor(Color.parseColor(negativeColor));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (negativeListener != null) {
                                negativeListener.onClick(dialog);
                            }
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Chained setters write into one DialogParams; nothing is built until create or show.
     */
    public static class Builder {
        public DialogParams params;

        public Builder(Context context) {
            params = new DialogParams(context);
        }

        /**
         * Closing by an outside touch is turned on only for a cancelable dialog. The cancel and
         * dismiss listeners are set even when null, which leaves none.
         */
        public MessageDialog create() {
            final MessageDialog dialog = new MessageDialog(params.context, R.style.base_dialog);
            params.apply(dialog);
            dialog.setCancelable(params.cancelable);
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(params.cancelListener);
            dialog.setOnDismissListener(params.dismissListener);
            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setCustomView(View view) {
            params.customView = view;
            return this;
        }

        public Builder setPositiveColor(String color) {
            params.positiveColor = color;
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            params.positiveText = text;
            return this;
        }

        public Builder setPositiveListener(ButtonClickListener listener) {
            params.positiveListener = listener;
            return this;
        }

        public Builder setMessage(CharSequence text) {
            params.message = text;
            return this;
        }

        public Builder setCancelListener(OnCancelListener listener) {
            params.cancelListener = listener;
            return this;
        }

        public Builder setDismissListener(OnDismissListener listener) {
            params.dismissListener = listener;
            return this;
        }

        public Builder setNegativeColor(String color) {
            params.negativeColor = color;
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            params.negativeText = text;
            return this;
        }

        public Builder setNegativeListener(ButtonClickListener listener) {
            params.negativeListener = listener;
            return this;
        }

        public Builder setTitle(CharSequence text) {
            params.title = text;
            return this;
        }

        /**
         * Each call builds a new dialog from the current params, so a Builder holding a custom
         * view can be shown only once.
         */
        public MessageDialog show() {
            MessageDialog dialog = create();
            dialog.show();
            return dialog;
        }

    }


    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public MessageDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

}
