/*
 * Builds and shows the app's dialogs: a full-screen loading spinner tracked in one field, one- and
 * two-button NormalDialog prompts styled from shared static colors and sizes, and a custom-layout
 * protocol dialog sized with DisplayUtil. Callers reach it through the lazily created instance
 * from getInstance. The loading show methods store the current dialog so that dismissLoading and
 * setLoadingText act on it. A user cancel of that dialog is posted on the default EventBus as a
 * DialogCancelEvent. Each prompt dismisses itself before calling the caller's listener, and always
 * passes null as the View.
 */
package app.media;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.DialogCancelEvent;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

import org.greenrobot.eventbus.EventBus;

public class DialogHelper {

    /**
     * Style values for the standard prompts. They are public and mutable, so assigning one changes
     * every dialog built afterwards. Dialogs already shown keep the int values they were built
     * with.
     */
    public static int titleColor = Color.parseColor("#333333");
    public static int messageColor = Color.parseColor("#666666");
    public static int cancelButtonColor = Color.parseColor("#333333");
    public static int confirmButtonColor = Color.parseColor("#0168b7");
    public static int titleSize = 17;
    public static int messageSize = 14;
    public static int buttonTextSize = 15;
    /**
     * Alert style set, read only by showConfirmDialog. Its title and button text sizes are larger
     * than the standard set.
     */
    public static int alertTitleColor = Color.parseColor("#ff5339");
    public static int alertMessageColor = Color.parseColor("#333333");
    public static int cancelTextColor = Color.parseColor("#999999");
    public static int confirmTextColor = Color.parseColor("#ff5339");
    public static int alertTitleSize = 20;
    public static int alertMessageSize = 14;
    public static int alertButtonTextSize = 17;

    /**
     * Current loading dialog. It is set by showLoading and showLoadingNonCancelable and cleared by
     * dismissLoading, and is null when none is tracked.
     */
    public Dialog loadingDialog;
    /**
     * TextView of the most recently inflated loading layout. Each createLoadingDialog replaces it
     * and nothing clears it, so it can point into a dismissed dialog.
     */
    public TextView loadingText;

    public static DialogHelper instance = null;

    /**
     * Lazily creates the shared instance on the first call and returns the same object afterwards,
     * so all callers share its loadingDialog field.
     */
    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * Inflates the loading layout and returns a new dialog without showing it. It does not store
     * the dialog in the loadingDialog field, because the local variable below shadows that field.
     * It does update loadingText as a side effect.
     */
    public Dialog createLoadingDialog(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog_md, null);
        RelativeLayout layout = v.findViewById(R.id.dialog_view);
        ProgressBar pbBar = v.findViewById(R.id.loading_bar);
        loadingText = v.findViewById(R.id.tv_load_info);

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        // Only the dialog_view layout from the inflated tree becomes the content, sized to fill
        // the dialog window.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // Touching outside never closes it; the caller decides through setCancelable whether the
        // back key can cancel it.
        loadingDialog.setCanceledOnTouchOutside(false);
        // Runs only on cancel, such as a back press when the dialog is cancelable, and not on
        // dismiss, so closing through dismissLoading posts no event.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Notify subscribers that the loading dialog was cancelled
                DialogCancelEvent event = new DialogCancelEvent();
                event.setCancel(true);
                EventBus.getDefault().post(event);
            }
        });
        return loadingDialog;
    }

    /**
     * Dismisses any earlier loading dialog, then stores the new one in loadingDialog, so at most
     * one is shown. Any exception while creating or showing is discarded.
     */
    public void showLoading(Context context) {
        try {
            dismissLoading();
            loadingDialog = DialogHelper.getInstance().createLoadingDialog(context);
            // Cancelable, so a back press cancels the dialog and the listener from
            // createLoadingDialog posts a DialogCancelEvent.
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Same replace-then-show sequence as showLoading. If show throws, the exception is discarded
     * and loadingDialog may hold a created but unshown dialog.
     */
    public void showLoadingNonCancelable(Context context) {
        try {
            dismissLoading();
            loadingDialog = DialogHelper.getInstance().createLoadingDialog(context);
            // The back press is ignored and outside touch is already off, so only dismissLoading
            // closes it and no cancel event is posted.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Works when nothing is tracked, because a null field skips the dismiss. The field is cleared
     * even if dismiss throws, so a failed dismiss is never retried. loadingText is left unchanged.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception ex) {
            }
        }
        loadingDialog = null;
    }

    /**
     * Changes the text of the most recently created loading layout, even if that dialog is no
     * longer shown. Before any loading dialog is created it does nothing.
     */
    public void setLoadingText(String text) {
        if (loadingText != null) {
            loadingText.setText(text);
        }
    }

    /**
     * Shows a one-button prompt in the standard style. Back press and outside touch keep
     * NormalDialog's default behaviour.
     */
    public void showSimpleDialog(Context context, String title, String message,
                                  String confirmText, final View.OnClickListener listener) {
        final NormalDialog dialog = new NormalDialog(context);
        // One button text, color and size are passed below to match btnNum(1).
        dialog.btnNum(1);
        dialog.style(1)
            .titleTextColor(titleColor)
            .titleTextSize(titleSize)
            .contentTextColor(messageColor)
            .contentTextSize(messageSize)
            .title(title)
            .content(message)
            .btnTextColor(confirmButtonColor)
            .btnTextSize(buttonTextSize)
            .btnText(confirmText)
            .show();

        // Registered after show(). The handler closes the dialog first and then calls the listener
        // with a null View, so listeners must not use their argument.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(null);
                }
            }
        });
    }

    /**
     * Same one-button prompt as showSimpleDialog, but back press and outside touch are both
     * disabled, so the button is the only way to close it.
     */
    public void showNonCancelableDialog(Context context, String title, String message,
                                         String confirmText, final View.OnClickListener listener) {
        final NormalDialog dialog = new NormalDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.btnNum(1);
        dialog.style(1)
            .titleTextColor(titleColor)
            .titleTextSize(titleSize)
            .contentTextColor(messageColor)
            .contentTextSize(messageSize)
            .title(title)
            .content(message)
            .btnTextColor(confirmButtonColor)
            .btnTextSize(buttonTextSize)
            .btnText(confirmText)
            .show();

        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(null);
                }
            }
        });
    }

    /**
     * Same prompt as showSimpleDialog, but it returns the shown dialog so the caller can dismiss
     * or inspect it later.
     */
    public NormalDialog buildAndShowDialog(Context context, String title, String message,
                              String confirmText, final View.OnClickListener listener) {
        final NormalDialog dialog = new NormalDialog(context);
        dialog.btnNum(1);
        dialog.style(1)
            .titleTextColor(titleColor)
            .titleTextSize(titleSize)
            .contentTextColor(messageColor)
            .contentTextSize(messageSize)
            .title(title)
            .content(message)
            .btnTextColor(confirmButtonColor)
            .btnTextSize(buttonTextSize)
            .btnText(confirmText)
            .show();

        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(null);
                }
            }
        });
        return dialog;
    }

    /**
     * Two-button prompt in the standard style, with the cancel color on the first button and the
     * confirm color on the second.
     */
    public void showTwoButtonDialog(Context context, String title, String message,
                                     String cancelText, String confirmText,
                                     final View.OnClickListener cancelListener,
                                     final View.OnClickListener confirmListener) {
        final NormalDialog dialog = new NormalDialog(context);
        dialog.style(1)
            .titleTextColor(titleColor)
            .titleTextSize(titleSize)
            .contentTextColor(messageColor)
            .contentTextSize(messageSize)
            .title(title)
            .content(message)
            .btnTextColor(cancelButtonColor, confirmButtonColor)
            .btnTextSize(buttonTextSize, buttonTextSize)
            .btnText(cancelText, confirmText)
            .show();

        // The first handler pairs with cancelText and the second with confirmText, matching the
        // argument order given to btnText and btnTextColor. Each dismisses the dialog before
        // calling its listener with null.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(null);
                }
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(null);
                }
            }
        });
    }

    /**
     * Two-button variant that back press and outside touch cannot close, so only a button press
     * ends it.
     */
    public void showTwoButtonNonCancelable(Context context, String title, String message,
                                            String cancelText, String confirmText,
                                            final View.OnClickListener cancelListener,
                                            final View.OnClickListener confirmListener) {
        final NormalDialog dialog = new NormalDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.style(1)
            .titleTextColor(titleColor)
            .titleTextSize(titleSize)
            .contentTextColor(messageColor)
            .contentTextSize(messageSize)
            .title(title)
            .content(message)
            .btnTextColor(cancelButtonColor, confirmButtonColor)
            .btnTextSize(buttonTextSize, buttonTextSize)
            .btnText(cancelText, confirmText)
            .show();

        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(null);
                }
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(null);
                }
            }
        });
    }

    /**
     * Takes the message as a CharSequence, so styled or clickable spans are kept. Only the two
     * buttons can close the dialog. Any exception is printed, and the dialog may then be left
     * shown but only partly set up.
     */
    public void showProtocolDialog(Context context, CharSequence message,
                                    String cancelButtonText, String confirmButtonText,
                                    final View.OnClickListener cancelListener,
                                    final View.OnClickListener confirmListener) {
        try {
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_protocol, null);

            TextView tvContent = view.findViewById(R.id.tv_content);
            tvContent.setText(message);
            tvContent.setOnTouchListener(new NoSelectTouchListener());
            // A transparent highlight color keeps a pressed span in the message from being drawn
            // with a colored background.
            tvContent.setHighlightColor(Color.TRANSPARENT);

            TextView btnCancel = view.findViewById(R.id.btn_cancel);
            String cancelText = AppUtils.trimSafe(cancelButtonText);
            btnCancel.setText(cancelText);

            TextView btnConfirm = view.findViewById(R.id.btn_confirm);
            String confirmText = AppUtils.trimSafe(confirmButtonText);
            btnConfirm.setText(confirmText);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onClick(null);
                    }
                }
            });

            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (confirmListener != null) {
                        confirmListener.onClick(null);
                    }
                }
            });

            // show() must come before setContentView, because an AlertDialog installs its own
            // layout when it is first shown and would replace a view set earlier. The window
            // attributes are likewise changed once the window exists.
            dialog.show();
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is the screen width minus 75 dp. For example, 1080 px at density 3 gives 1080
            // - 225 = 855 px. The height wraps the content.
            lp.width = DisplayUtil.getInstance().getScreenWidth(context) -
                    DisplayUtil.getInstance().dpToPx(context, 75);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the alert colors and sizes with the larger button text size. The callbacks follow the
     * same cancel-then-confirm order.
     */
    public void showConfirmDialog(Context context, String title, String message,
                                   String cancelText, String confirmText,
                                   final View.OnClickListener cancelListener,
                                   final View.OnClickListener confirmListener) {
        final NormalDialog dialog = new NormalDialog(context);
        dialog.style(1)
            .titleTextColor(alertTitleColor)
            .titleTextSize(alertTitleSize)
            .contentTextColor(alertMessageColor)
            .contentTextSize(alertMessageSize)
            .title(title)
            .content(message)
            .btnTextColor(cancelTextColor, confirmTextColor)
            .btnTextSize(alertButtonTextSize, alertButtonTextSize)
            .btnText(cancelText, confirmText)
            .show();

        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(null);
                }
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(null);
                }
            }
        });
    }
}
