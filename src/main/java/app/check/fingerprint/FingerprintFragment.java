/*
 * Shows a dialog that runs a fingerprint scan tied to a Cipher and passes each match or non-match
 * to the screen that opened it. onAttach keeps the host context, and onCreate reads the
 * "show_cancel" argument and gets the FingerprintManager. onCreateView finds the message view that
 * the callbacks write to, and each onResume/onPause pair starts and stops one scan. Results go to
 * the first that applies of an AutoCheckActivity host, a CheckFragment given through
 * setCheckFragment, a DeepCheckActivity host or a ManualCheckActivity host. The cancelled flag
 * links cancelAuthentication to the error callback.
 */
package app.check.fingerprint;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenia.gk.R;
import com.melvenia.gk.check.activity.AutoCheckActivity;
import com.melvenia.gk.check.activity.DeepCheckActivity;
import com.melvenia.gk.check.activity.ManualCheckActivity;
import com.melvenia.gk.main.fragment.CheckFragment;

import androidx.annotation.Nullable;

import androidx.fragment.app.DialogFragment;

import app.media.AppUtils;

import javax.crypto.Cipher;

/**
 * FingerprintManager exists from API level 23. This annotation only quiets lint, so callers must
 * not create the dialog on older devices.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintFragment extends DialogFragment {
    public FingerprintManager fingerprintManager;
    /**
     * Non-null only between authenticate and cancelAuthentication, and it is the handle that stops
     * the current scan.
     */
    public CancellationSignal cancellationSignal;
    /**
     * True from a cancelAuthentication until the next authenticate, which tells
     * onAuthenticationError to stay silent.
     */
    public boolean cancelled;
    public TextView errorText;
    public Context hostContext;
    /**
     * When set, results go here unless the host is an AutoCheckActivity, which is checked first.
     */
    public CheckFragment checkFragment;
    public boolean showCancel = true;
    public Cipher cipher;

    /**
     * Starts one scan. A fresh CancellationSignal is made each time, because a signal that has
     * been cancelled cannot start a new scan.
     */
    private void authenticate(Cipher cipher) {
        cancelled = false;
        // 开始指纹识别监听
        cancellationSignal = new CancellationSignal();
        // The cipher comes from setCipher, so it must be set before onResume starts a scan.
        fingerprintManager.authenticate(new FingerprintManager.CryptoObject(cipher), cancellationSignal, 0,
                new FingerprintManager.AuthenticationCallback() {
                    /**
                     *当出现错误的时候回调此函数，errString是错误信息
                     */
                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        // Cancelling a scan is itself reported through onAuthenticationError, so
                        // after cancelAuthentication the message is left unchanged and lockout
                        // handling is skipped.
                        if (cancelled) {
                            return;
                        }
                        getErrorText(FingerprintFragment.this).setText(errString);
                        //当尝试次数太多时结束
                        if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                            // On lockout the dialog shows a toast and dismisses itself. No result is
                            // sent to the host in this case.
                            AppUtils.showShortToast(getActivity(), errString.toString());
                            dismiss();
                        }
                    }

                    /**
                     *当指纹验证失败的时候会回调此函数
                     */
                    @Override
                    public void onAuthenticationFailed() {
                        // A finger was read but did not match, and the scan keeps running. This
                        // can fire several times in one attempt, and each time sends false to the
                        // host. The cancelled flag is not checked here.
                        getErrorText(FingerprintFragment.this).setText("指纹认证失败");
                        // The order here is the same as for success and the cancel button. An
                        // AutoCheckActivity host wins even when a CheckFragment was set, so for
                        // that host setCheckFragment has no effect.
                        if (getHostContext(FingerprintFragment.this) instanceof AutoCheckActivity) {
                            ((AutoCheckActivity) getHostContext(FingerprintFragment.this)).onAuthenticated(false);
                        } else if(getCheckFragment(FingerprintFragment.this) != null) {
                            getCheckFragment(FingerprintFragment.this).onFingerprintResult(false);
                        } else if (getHostContext(FingerprintFragment.this) instanceof DeepCheckActivity) {
                            ((DeepCheckActivity) getHostContext(FingerprintFragment.this)).onAuthenticated(false);
                        } else if (getHostContext(FingerprintFragment.this) instanceof ManualCheckActivity) {
                            ((ManualCheckActivity) getHostContext(FingerprintFragment.this)).onAuthenticated(false);
                        }
                    }

                    // Help covers problems the user can retry, such as a finger moved too fast.
                    // Only the text changes, and nothing is reported.
                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        getErrorText(FingerprintFragment.this).setText(helpString);
                    }

                    /**
                     *当验证的指纹成功时会回调此函数
                     */
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        // The dialog stays open after a match, and closing it is left to the host
                        // that receives true.
                        if (getHostContext(FingerprintFragment.this) instanceof AutoCheckActivity) {
                            ((AutoCheckActivity) getHostContext(FingerprintFragment.this)).onAuthenticated(true);
                        } else if(getCheckFragment(FingerprintFragment.this) != null) {
                            getCheckFragment(FingerprintFragment.this).onFingerprintResult(true);
                        } else if (getHostContext(FingerprintFragment.this) instanceof DeepCheckActivity) {
                            ((DeepCheckActivity) getHostContext(FingerprintFragment.this)).onAuthenticated(true);
                        } else if (getHostContext(FingerprintFragment.this) instanceof ManualCheckActivity) {
                            ((ManualCheckActivity) getHostContext(FingerprintFragment.this)).onAuthenticated(true);
                        }
                    }

                }, null);
    }

    /**
     * Does nothing when no scan is running. Nulling the signal turns a second call into a no-op,
     * for example the cancel button followed by onPause, and cancelled stays true.
     */
    private void cancelAuthentication() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
            cancelled = true;
        }
    }

    public static boolean isCancelled(FingerprintFragment fragment) {
        return fragment.cancelled;
    }

    public static TextView getErrorText(FingerprintFragment fragment) {
        return fragment.errorText;
    }

    public static Context getHostContext(FingerprintFragment fragment) {
        return fragment.hostContext;
    }

    public static CheckFragment getCheckFragment(FingerprintFragment fragment) {
        return fragment.checkFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fingerprint_dialog, container, false);
        // Looked up here, before onResume starts a scan, because every callback writes its text to
        // this view.
        errorText = view.findViewById(R.id.error_msg);
        TextView cancelButton = view.findViewById(R.id.cancel);
        // showCancel comes from the "show_cancel" argument read in onCreate, and defaults to true.
        if(showCancel) {
            cancelButton.setVisibility(View.VISIBLE);
            // Stops the scan, then reports false using the same host order as the callbacks. The
            // dialog itself stays open.
            cancelButton.setOnClickListener(v -> {
                cancelAuthentication();
                if(hostContext instanceof AutoCheckActivity) {
                    ((AutoCheckActivity) hostContext).onAuthenticated(false);
                } else if(checkFragment != null) {
                    checkFragment.onFingerprintResult(false);
                } else if (hostContext instanceof DeepCheckActivity) {
                    ((DeepCheckActivity) hostContext).onAuthenticated(false);
                } else if (hostContext instanceof ManualCheckActivity) {
                    ((ManualCheckActivity) hostContext).onAuthenticated(false);
                }
            });
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        return view;
    }

    public void setCheckFragment(CheckFragment checkFragment) {
        this.checkFragment = checkFragment;
    }

    public void setCipher(Cipher cipher) {
        this.cipher = cipher;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The scan stops in onPause and restarts in onResume, so each onResume begins a new attempt with the same
        // cipher.
        cancelAuthentication();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first after show, so a dialog brought back from the
        // background scans again.
        authenticate(cipher);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showCancel = getArguments().getBoolean("show_cancel", true);
        }
        fingerprintManager = getContext().getSystemService(FingerprintManager.class);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
        // Back presses and outside taps cannot close the dialog. The lockout branch holds the only
        // dismiss call in this class.
        setCancelable(false);
    }
}
