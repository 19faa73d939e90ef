/*
 * Holds the app's shared static helpers: text-to-number parsing with fallback values, price and
 * duration formatting, permission and fingerprint checks, keyboard and window helpers, device data
 * for request parameters, push-alias binding, image-URL building, sharing, map navigation, QR
 * rendering and lookup of the stored login record. Many helpers build on each other: the
 * formatters parse through toFloatSafe, toIntSafe and toLongSafe, which turn any parse failure
 * into zero; addCommonParams combines the version, Build fields and the device id kept in
 * preferences; getToken falls back from the stored user to the temporary user and then to "0". The
 * mutable shared state is the public static fields countryList and WATERMARK_BASE_URL, plus the
 * preference entry written by getDeviceId. Many methods catch exceptions and return an empty
 * string, zero, false or null instead of throwing.
 */
package app.media;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.CountryBean;
import com.melvenia.gk.bean.TempUserInfoBean;
import com.melvenia.gk.bean.UserInfoBean;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.api.UPushSettingCallback;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import app.net.BaseView;
import app.share.CircleShareContent;
import app.share.CircleShareHandler;
import app.share.ShareBoardDialog;
import app.share.ShareContent;
import app.share.WeixinShareContent;
import app.share.WeixinShareHandler;
import app.ui.dialog.ActionSheet;
import app.media.toast.ToastUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.litepal.crud.DataSupport;

/**
 * APP工具类
 */
public class AppUtils {
    /**
     * Base64-encodes the bytes of msg in the platform default charset; NO_WRAP keeps the output on
     * one line with no trailing newline. On any exception the input is returned unchanged, so a
     * null msg comes back as null.
     */
    public static String base64Encode(String msg) {
        String result = "";
        try {
            byte[] utfSrc = msg.getBytes();
            byte[] base64Src = Base64.encode(utfSrc, Base64.NO_WRAP);
            result = new String(base64Src, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            result = msg;
        }
        return result;
    }

    //返回签名时间戳
    public static String generateSignToken() {
        try {
            long unix = System.currentTimeMillis() / 1000;
            // The current time is truncated to whole seconds and then transformed before encoding.
            // Example: at unix second 1000 the value is (3000 + 888) * 120 = 466560, and the
            // digits "466560" are what base64Encode receives. The token therefore changes once per
            // second.
            long t = (unix * 3L + 888L) * 120L;
            return base64Encode(t + "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Null-safe trim that turns null into an empty string; the brand checks in
     * openFingerprintSettings and the name comparison in isAppInstalled rely on it so they never
     * compare against null.
     */
    public static String trimSafe(String s) {
        if (s == null) return "";
        return s.trim();
    }

    /**
     * Keeps the first length characters. Example: ("abcdef", 3) gives "abc", and ("ab", 3) gives
     * "ab" unchanged; null or empty input gives "".
     */
    public static String truncateString(String str, int length) {
        if (TextUtils.isEmpty(str)) return "";
        if (str.length() <= length) return str;

        return str.substring(0, length);
    }

    //是否有权限
    public static boolean hasPermissions(@NonNull Context context, @NonNull @Size(min = 1) String... perms) {
        // Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // This null check runs after the version check, so below M even a null context yields
        // true.
        if (context == null) {
            return false;
        }

        // Every requested permission must be granted; the first denied one ends the loop with
        // false. An empty perms array skips the loop and yields true, because @Size is only a lint
        // hint.
        for (String perm : perms) {
            boolean hasPerm = (ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED);
            if (!hasPerm) {
                return false;
            }
        }

        return true;
    }

    /**
     * Shows a dialog the user cannot dismiss by tapping outside or pressing back; its only button
     * opens this app's system details page, built from "package:" plus the package name, where
     * permissions can be granted by hand.
     */
    public static void showPermissionDialog(Context context) {
        DialogHelper.getInstance().showNonCancelableDialog(context, context.getString(R.string.warning_tip), context.getString(R.string.all_permission), context.getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri packageURI = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Same flow as showPermissionDialog, but the caller supplies the dialog message instead of the
     * fixed permission text.
     */
    public static void showPermissionDialogWithMsg(Context context, String msg) {
        DialogHelper.getInstance().showNonCancelableDialog(context, context.getString(R.string.warning_tip), msg, context.getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri packageURI = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                context.startActivity(intent);
            }
        });
    }


    /**
     * Treats the input as cents: it divides by 100 and prints at most two decimals, dropping
     * trailing zeros. Example: "1999" gives "19.99", "1200" gives "12", and unparseable text
     * parses to 0 and gives "0".
     */
    public static String formatPriceFromCents(String priceStr) {
        if (TextUtils.isEmpty(priceStr)) return "0";
        DecimalFormat df = new DecimalFormat("#.##");

        return df.format(toFloatSafe(priceStr) / 100);
    }

    /**
     * The "#.##" pattern prints up to two decimals without padding, so 3.456f gives "3.46" and
     * 2.0f gives "2".
     */
    public static String formatFloat(float price){
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(price);
    }

    /**
     * Same output rules as formatPriceFromCents, but the amount is not divided by 100. Example:
     * "12.5" gives "12.5".
     */
    public static String formatAmount(String priceStr) {
        if (TextUtils.isEmpty(priceStr)) return "0";
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(toFloatSafe(priceStr));
    }


    //格式化日期，比如2018-04-01 20：16
    public static String formatDateTime(Date date) {
        String str = "";
        // A new formatter is created on every call because SimpleDateFormat instances are not
        // thread-safe. A null date fails inside format, reaches the empty catch and yields an
        // empty string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            str = sdf.format(date);
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Renders milliseconds as MM:SS, or HH:MM:SS once at least an hour is reached. Sub-second
     * remainders are dropped. Example: 3,723,000 ms is 3723 s, giving hours 1, minutes 2 and
     * seconds 3, so the result is "01:02:03"; 65,000 ms gives "01:05"; anything under 1000 ms
     * gives "00:00".
     */
    public static String formatDurationMillis(int millis) {
        String timeStr = "";
        int totalSeconds = millis / 1000;
        if (totalSeconds <= 0) return "00:00";
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 60 / 60;

        // Hours of ten or more are printed unpadded and without any upper limit, so 100 hours
        // gives "100:00:00".
        if (hours > 9) {
            timeStr = timeStr + hours + ":";
        } else if (hours > 0) {
            timeStr = timeStr + "0" + hours + ":";
        }
        if (minutes % 60 > 9) {
            timeStr = timeStr + minutes % 60 + ":";
        } else if (minutes % 60 > 0) {
            timeStr = timeStr + "0" + minutes % 60 + ":";
        } else {
            timeStr = timeStr + "00:";
        }
        if (seconds > 9) {
            timeStr = timeStr + seconds;
        } else if (seconds > 0) {
            timeStr = timeStr + "0" + seconds;
        } else {
            timeStr = timeStr + "00";
        }
        return timeStr;
    }

    /**
     * Unlike formatDurationMillis, this caps the output. Example: 125 s gives "02:05"; 3725 s
     * gives 62 minutes, so the hour branch yields hours 1, minutes 2 and seconds 3725 - 3600 - 120
     * = 5, giving "01:02:05". From 100 hours (360,000 s) upward the fixed cap string is returned.
     */
    public static String formatSeconds(int totalSeconds) {
        //超过99小时显示为99:59:59
        String timeStr = null;
        if (totalSeconds <= 0) return "00:00";
        int minutes = totalSeconds / 60;
        if (minutes < 60) {
            int seconds = totalSeconds % 60;
            timeStr = padZero(minutes) + ":" + padZero(seconds);
        } else {
            int hours = minutes / 60;
            if (hours > 99)
                return "99:59:59";
            minutes = minutes % 60;
            int seconds = totalSeconds - hours * 3600 - minutes * 60;
            timeStr = padZero(hours) + ":" + padZero(minutes) + ":" + padZero(seconds);
        }
        return timeStr;
    }


    /**
     * Pads only 0 through 9 to two digits; 10 and above, and negative values, are printed as they
     * are. Example: 7 gives "07" and -5 gives "-5".
     */
    public static String padZero(int i) {
        if (i >= 0 && i < 10) {
            return "0" + Integer.toString(i);
        } else {
            return i + "";
        }
    }

    /**
     * Same layout as formatDurationMillis, but the input is whole seconds given as text. Example:
     * "3661" gives "01:01:01". Non-numeric text parses to 0 and gives "00:00".
     */
    public static String formatDurationSeconds(String totalSeconds) {
        String timeStr = "";
        int total = toIntSafe(totalSeconds);
        if (total <= 0) return "00:00";
        int minutes = total / 60;
        int hours = minutes / 60;
        int seconds = total % 60;
        if (hours > 9) {
            timeStr = timeStr + hours + ":";
        } else if (hours > 0) {
            timeStr = timeStr + "0" + hours + ":";
        }
        if (minutes % 60 > 9) {
            timeStr = timeStr + minutes % 60 + ":";
        } else if (minutes % 60 > 0) {
            timeStr = timeStr + "0" + minutes % 60 + ":";
        } else {
            timeStr = timeStr + "00:";
        }
        if (seconds > 9) {
            timeStr = timeStr + seconds;
        } else if (seconds > 0) {
            timeStr = timeStr + "0" + seconds;
        } else {
            timeStr = timeStr + "00";
        }
        return timeStr;
    }

    //两个毫秒时间戳之间的间隔，格式如“3分钟前”
    public static String formatTimeAgo(String startTime, String endTime) {
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            // Both values are millisecond timestamps, and integer division truncates each bucket.
            // Example: start "0" and end "7200000" give 7200 s, so the hour branch returns 2
            // hours. An end before the start makes seconds negative, which falls into the first
            // bucket. An unparseable value counts as 0.
            long seconds = (toLongSafe(endTime) - toLongSafe(startTime)) / 1000L;
            if (seconds < 60L) {
                return "1分钟内";
            }
            if (seconds < 3600L) {
                return seconds / 60L + "分钟前";
            }
            if (seconds < 86400L) {
                return seconds / 3600L + "小时前";
            }
            return seconds / 86400L + "天前";
        }
        return "";
    }

    public static boolean isSdkAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    /**
     * The lock-screen check comes before the enrollment check, so a device with no secure lock
     * gets that message first. Each failure shows a toast and, if requested, opens the fingerprint
     * settings. Any exception is reported as missing enrollment; this includes a null manager when
     * the service is absent. Below M the method returns false with no toast.
     */
    public static boolean checkFingerprintAvailable(Context context, boolean showDialogIfUnavailable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        try {
            FingerprintManager manager = context.getSystemService(FingerprintManager.class);
            KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
            if (!keyguardManager.isKeyguardSecure()) {
                AppUtils.showShortToast(context, "您还未设置锁屏，请先设置锁屏并添加一个指纹");
                if (showDialogIfUnavailable) openFingerprintSettings(context);
                return false;
            }

            if (!manager.hasEnrolledFingerprints()) {
                AppUtils.showShortToast(context, "您至少需要在系统设置中添加一个指纹");
                if (showDialogIfUnavailable) openFingerprintSettings(context);
                return false;
            }
        } catch (Exception e) {
            AppUtils.showShortToast(context, "您至少需要在系统设置中添加一个指纹");
            if (showDialogIfUnavailable) openFingerprintSettings(context);
            return false;
        }
        return true;
    }


    //跳到指纹设置
    public static void openFingerprintSettings(Context context) {
        // Build.BRAND, trimmed and compared without case, selects one of three brand-specific
        // settings components; one of them lives in a package other than the stock settings
        // package. Every other brand goes to the main Settings activity.
        Intent intent = new Intent();
        String packageName = "com.android.settings";
        String activityName;
        if (trimSafe(Build.BRAND).equalsIgnoreCase("sony")) {
            activityName = "com.android.settings.Settings$FingerprintEnrollSuggestionActivity";
        } else if (trimSafe(Build.BRAND).equalsIgnoreCase("oppo")) {
            packageName = "com.coloros.fingerprint";
            activityName = "com.coloros.fingerprint.FingerLockActivity";
        } else if (trimSafe(Build.BRAND).equalsIgnoreCase("huawei") || trimSafe(Build.BRAND).equalsIgnoreCase("honor")) {
            activityName = "com.android.settings.fingerprint.FingerprintSettingsActivity";
        } else {
            activityName = "com.android.settings.Settings";
        }

        // If the chosen component cannot be started, the catch retries with the generic Settings
        // activity. That second start has no guard, so a failure there propagates to the caller.
        try {
            ComponentName component = new ComponentName(packageName, activityName);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setComponent(component);
            context.startActivity(intent);
        } catch (Exception e) {
            intent = new Intent();
            packageName = "com.android.settings";
            activityName = "com.android.settings.Settings";//全部设置
            ComponentName component = new ComponentName(packageName, activityName);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setComponent(component);
            context.startActivity(intent);
        }
    }

    //判断是否支持指纹
    public static boolean hasFingerprintHardware(Context context) {
        // Checks only that a sensor exists. Unlike checkFingerprintAvailable, it ignores the lock
        // screen and enrollment and shows no toast. A missing service throws inside the try and
        // yields false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        try {
            FingerprintManager manager = context.getSystemService(FingerprintManager.class);
            if (!manager.isHardwareDetected()) {//手机没有指纹感应
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    //数组非空且元素全为0
    public static boolean isAllZero(int[] values) {
        // Examples: {0, 0} gives true, {0, 1} gives false, and both null and {} give false.
        if (values != null && values.length != 0) {
            for (int i = 0; i < values.length; i++) {
                if (values[i] != 0) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Sets brightness only for this activity's window, as the fraction progress / max. Example:
     * 128 of 255 gives about 0.502. The system setting is untouched. A max of zero gives Infinity,
     * or NaN when progress is also zero.
     */
    public static void setScreenBrightness(Activity activity, int progress, int max) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        float alpha = Float.valueOf(progress) * (1.0f / Float.valueOf(max));
        lp.screenBrightness = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Reads the system-wide brightness setting, not the window override written by
     * setScreenBrightness, so the two values do not mirror each other. If the setting cannot be
     * read, the method returns 0.
     */
    public static int getScreenBrightness(Activity activity) {
        int nowBrightnessValue = 0;
        ContentResolver resolver = activity.getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

    /**
     * A divisor of zero throws ArithmeticException, which is not caught here.
     */
    public static boolean isDivisible(int number, int divisor) {
        return number % divisor == 0;
    }

    /**
     * True when index is the last slot of a group of count. Example: index 5 with count 3 gives 5
     * % 3 = 2 = count - 1, so true; index 4 gives false. A count of zero throws.
     */
    public static boolean isLastIndex(int index, int count) {
        return index % count == count - 1;
    }

    /**
     * Hashes the string's default-charset bytes. Each signed byte is shifted into 0..255 and
     * written as two lowercase hex digits, so the result always has 32 characters. Example: byte
     * -1 becomes 255, written "ff"; byte 10 becomes "0a". A null string throws, because only
     * NoSuchAlgorithmException is caught.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

        StringBuffer hex = new StringBuffer("");
        int i;
        for (int offset = 0; offset < hash.length; offset++) {
            i = hash[offset];
            if (i < 0)
                i += 256;
            if (i < 16)
                hex.append("0");
            hex.append(Integer.toHexString(i));
        }

        return hex.toString();
    }

    /**
     * Shares straight to one Umeng platform with no share board. Text and image are attached only
     * when present, so either may be left out.
     */
    public static void shareContent(Activity activity, SHARE_MEDIA platform, String content, UMImage image) {
        ShareAction action = new ShareAction(activity);
        action.setPlatform(platform);
        if (!TextUtils.isEmpty(content)) {
            action.withText(content);
        }
        if (image != null) {
            action.withMedia(image);
        }
        action.share();
    }

    public static void shareWebPage(FragmentActivity activity, String imageUrl, String content, String title, String targetUrl, String logo) {
        ShareContent.ShareParams params = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            // The image is resized to 150 px wide when imageUrl is given, otherwise the launcher
            // icon is used. The same params object is shared by both contents.
            params = new ShareContent.ShareParams().setImagePath(buildJpgResizeUrl(imageUrl, 150));
        }
        if (params == null) {
            params = new ShareContent.ShareParams().setImageResId(R.mipmap.ic_launcher);
        }
        // One content is built per handler, and both are passed in the same order: the chat
        // content first, the circle content second. The handlers receive null as their second
        // argument. The circle content gets targetUrl in both of its text slots, while the chat
        // content gets content and title.
        WeixinShareContent weixin = WeixinShareContent.create(activity, WeixinShareContent.WeixinContentType.WEBPAGE, content, title, logo, params);
        CircleShareContent circle = CircleShareContent.create(activity, CircleShareContent.CircleContentType.WEBPAGE, targetUrl, targetUrl, logo, params);
        new ShareBoardDialog.Builder(activity)
                .addHandlers(new WeixinShareHandler(activity, null), new CircleShareHandler(activity, null))
                .addContents(weixin, circle)
                .show(activity);
    }

    /**
     * A shortened form of shareWebPage with only the circle handler. The image selection is the
     * same: a 150 px wide jpg when imageUrl is set, otherwise the launcher icon. Here title fills
     * both text slots and content takes the slot that logo fills in shareWebPage.
     */
    public static void shareWebPageSimple(FragmentActivity activity, String imageUrl, String title, String content) {
        ShareContent.ShareParams params = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            params = new ShareContent.ShareParams().setImagePath(buildJpgResizeUrl(imageUrl, 150));
        }
        if (params == null) {
            params = new ShareContent.ShareParams().setImageResId(R.mipmap.ic_launcher);
        }
        CircleShareContent circle = CircleShareContent.create(activity, CircleShareContent.CircleContentType.WEBPAGE, title, title, content, params);
        new ShareBoardDialog.Builder(activity)
                .addHandlers(new CircleShareHandler(activity, null))
                .addContents(circle)
                .show(activity);
    }

    /**
     * Places the cursor after the last character. A null view or text throws inside the try and is
     * only logged.
     */
    public static void moveCursorToEnd(EditText editText) {
        try {
            editText.setSelection(editText.getText().toString().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //价格输入框格式化：以¥开头，最多两位小数
    public static void formatPriceInput(Editable editable) {
        // A field left holding only the currency sign is emptied, so deleting the last digit
        // leaves no stray prefix.
        if (editable.length() == 1 && editable.charAt(0) == '¥') {
            editable.clear();
        }
        // A leading dot gains a zero: ".5" becomes "0.5" and "¥.5" becomes "¥0.5".
        if (editable.length() > 0) {
            if (editable.charAt(0) == '.') {
                editable.insert(0, "0");
            } else if (editable.charAt(0) == '¥' && editable.length() > 1 && editable.charAt(1) == '.') {
                editable.insert(1, "0");
            }
        }
        // A zero right after the sign is dropped unless a dot follows it: "¥05" becomes "¥5",
        // while "¥0.5" stays.
        if (editable.length() > 2 && editable.charAt(0) == '¥' && editable.charAt(1) == '0'
                && editable.charAt(2) != '.') {
            editable.delete(1, 2);
        }
        if (editable.length() > 0) {
            // A second dot is handled by deleting the last character, which assumes the extra dot
            // was just typed at the end. Example: "¥12.5." becomes "¥12.5".
            if (editable.toString().indexOf(".") != editable.toString().lastIndexOf(".")) {
                editable.delete(editable.length() - 1, editable.length());
            }
            String text = editable.toString();
            int dotIndex = text.indexOf(".");
            // Only the first character past two decimals is deleted. Example: "¥1.234" has its dot
            // at index 2 and 3 decimals, so index 5 is deleted, giving "¥1.23".
            if (dotIndex > 0 && text.length() - dotIndex - 1 > 2) {
                editable.delete(dotIndex + 3, dotIndex + 4);
            }
            // Text without the leading sign gets it prepended: "12" becomes "¥12". If a sign sits
            // elsewhere, for instance "5¥12" after typing before it, that sign is removed and the
            // method returns without prepending, leaving "512".
            if (editable.length() > 0 && editable.charAt(0) != '¥') {
                int yuanIndex = editable.toString().indexOf("¥");
                if (yuanIndex != -1) {
                    editable.delete(yuanIndex, yuanIndex + 1);
                    return;
                }
                editable.insert(0, "¥");
            }
        }
    }

    //数字输入框格式化：最多两位小数
    public static void filterDecimalInput(Editable editable) {
        // Same decimal rules as formatPriceInput, without a currency sign. Examples: ".5" becomes
        // "0.5" and "05" becomes "5".
        if (editable.length() > 0 && editable.charAt(0) == '.') {
            editable.insert(0, "0");
        }
        // Only one leading zero is removed per call, so "005" becomes "05".
        if (editable.length() >= 2 && editable.charAt(0) == '0' && editable.charAt(1) != '.') {
            editable.delete(0, 1);
        }
        if (editable.length() > 0) {
            if (editable.toString().indexOf(".") != editable.toString().lastIndexOf(".")) {
                editable.delete(editable.length() - 1, editable.length());
            }
            String text = editable.toString();
            int dotIndex = text.indexOf(".");
            if (dotIndex > 0 && text.length() - dotIndex - 1 > 2) {
                editable.delete(dotIndex + 3, dotIndex + 4);
            }
        }
    }

    //输入框中的价格（元）转换为分
    public static int getPriceInCents(EditText editText) {
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        // The result is rounded to the nearest cent. Example: "¥12.5" gives 1250.
        // Empty or unparseable text gives 0.
        return Math.round(toFloatSafe(text.replace("¥", "")) * 100.0F);
    }

    /**
     * Checks only that the device declares microphone hardware; it does not check whether the app
     * holds the recording permission.
     */
    public static boolean hasMicrophone(Activity activity) {
        PackageManager packageManager = activity.getApplication().getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    public static void hideKeyboard(final Activity activity) {
        final InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's decor exists, in which case nothing is
        // hidden instead of creating the decor.
        View peekDecorView = activity.getWindow().peekDecorView();
        if (null != imm && null != peekDecorView) {
            imm.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
        }
    }

    public static void hideKeyboardForView(Context context, View view) {
        final InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (null != imm && null != view) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The application context is used for the service lookup. Showing goes through
     * toggleSoftInput, which flips the current state, so calling it while the keyboard is already
     * up can hide it. Hiding needs the view to be attached, because a detached view has no window
     * token.
     */
    public static void toggleKeyboard(Context context, View view, boolean show) {
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (view != null && view.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //软键盘是否处于显示状态
    public static boolean isSoftInputShowing(Activity activity) {
        int height = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // getInsetsIgnoringVisibility counts the navigation bar even while it is hidden. Null
        // insets, for example before attachment, treat the bar as zero height.
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        int navigationBarHeight = insets == null ? 0 : insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars()).bottom;
        // A gap between the decor bottom and the visible frame that is taller than the navigation
        // bar counts as the keyboard showing. Example: decor height 2000 with a visible bottom of
        // 1200 gives true; a visible bottom of 1880 above a 120 navigation bar gives false.
        return height - rect.bottom > navigationBarHeight;
    }


    /**
     * Raw Build values; addCommonParams joins brand, model and release with no separators between
     * them.
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getDeviceId(Context context) {

        try {
            // Despite the key name, the stored value is a random UUID with its dashes removed, so
            // it is 32 hex characters. It is generated on the first call and stored; later calls
            // return the stored copy. If the preference read or write fails, "0" is returned and
            // nothing is saved.
            String deviceId = PrefsUtils.getString(context, "local_imei");
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
            deviceId = UUID.randomUUID().toString().replace("-", "");//使用uuid
            PrefsUtils.put(context, "local_imei", deviceId);
            return deviceId;
        } catch (Exception e) {

        }
        return "0";
    }

    //请求公共参数：平台信息和设备id
    public static Map<String, String> addCommonParams(Context context, Map<String, String> params) {
        // Adds to the caller's map and returns it, or builds a new map when given null; existing
        // platform and device entries are overwritten. Example: version "1.2.3", brand "Foo",
        // model "X1" and release "13" give "Android V1.2.3 FooX113".
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("platform", "Android V" + getAppVersionName(context) + " " + getDeviceBrand() + getDeviceModel() + getOsVersion());
        params.put("device", getDeviceId(context));
        return params;
    }

    /**
     * Same two entries as addCommonParams, for maps whose values are typed as Object.
     */
    public static Map<String, Object> addCommonObjectParams(Context context, Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("platform", "Android V" + getAppVersionName(context) + " " + getDeviceBrand() + getDeviceModel() + getOsVersion());
        params.put("device", getDeviceId(context));
        return params;
    }

    //是否有SIM卡
    public static boolean hasSimCard(Context context) {
        // SIM presence is judged by a non-empty SIM operator code. A null TelephonyManager throws
        // here, because this method has no catch.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm.getSimOperator();
        return !TextUtils.isEmpty(simOperator);
    }

    //运营商类型：2联通 1移动 3电信 0其他类型 -1无SIM卡
    public static int getOperatorType(Context context) {
        // Returns -1 when there is no SIM. Otherwise it compares the registered network's
        // operator, not the SIM's, against three fixed code sets, so an unknown network, including
        // while roaming, gives 0.
        if (!hasSimCard(context)) return -1;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = tm.getNetworkOperator();
        if ("46001".equals(networkOperator) || "46006".equals(networkOperator) || "46009".equals(networkOperator)) {
            //联通 
            return 2;
        } else if ("46000".equals(networkOperator) || "46002".equals(networkOperator) || "46004".equals(networkOperator) || "46007".equals(networkOperator)) {
            //移动 
            return 1;
        } else if ("46003".equals(networkOperator) || "46005".equals(networkOperator) || "46011".equals(networkOperator)) {
            //电信 
            return 3;
        }
        return 0;
    }

    /**
     * Delegates to addUmengAlias; enableUmengPush calls it from both of its callbacks.
     */
    public static void bindUmengAlias(final PushAgent pushAgent, final UserInfoBean userInfo) {
        addUmengAlias(pushAgent, userInfo);
    }

    public static void addUmengAlias(final PushAgent pushAgent, final UserInfoBean userInfo) {
        // Each call starts a new raw thread for the alias request. A null pushAgent or userInfo
        // fails inside the try and is only logged. The callback ignores the result, so the caller
        // never learns whether the alias was added.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    pushAgent.addAlias(userInfo.getUserId(), "android", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    public static void removeUmengAlias(final PushAgent pushAgent, final UserInfoBean userInfo) {
        // Unlike addUmengAlias, nulls are checked before the thread starts, so nothing is started
        // for null input.
        if (userInfo == null || pushAgent == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    pushAgent.deleteAlias(userInfo.getUserId(), "android", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    public static void enableUmengPush(final PushAgent pushAgent, final UserInfoBean userInfo) {
        if (userInfo == null||pushAgent==null)
            return;
        // The alias is bound in both onSuccess and onFailure, so the user id is registered whether
        // or not enabling push succeeded.
        pushAgent.enable(new UPushSettingCallback() {
            @Override
            public void onSuccess() {
                if (userInfo != null) {
                    bindUmengAlias(pushAgent, userInfo);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorDesc) {
                if (userInfo != null) {
                    bindUmengAlias(pushAgent, userInfo);
                }
            }
        });
    }

    /**
     * 水印图片地址，hour为空时使用当前时间（yyyyMMddHH）
     */
    public static String buildWatermarkUrl(String urlIndex, String hour) {
        if (TextUtils.isEmpty(hour)) {
            // When hour is empty, the current hour is used, so the URL changes every hour. A null
            // urlIndex is appended as "null".
            hour = DateUtils.getInstance().formatNow("yyyyMMddHH");
        }
        // The hour value is appended after the image name as a query value. Example: urlIndex "3"
        // gives WATERMARK_BASE_URL followed by "3.png?dx=" and the hour.
        StringBuffer sb = new StringBuffer();
        sb.append(WATERMARK_BASE_URL)
                .append(urlIndex)
                .append(".png?dx=")
                .append(hour);
        return sb.toString();
    }

    /**
     * Appends resize, jpg conversion and a watermark overlay as one query parameter. The url must
     * not already carry a query, because the parameter is started with "?". An empty url gives "".
     */
    public static String buildWatermarkUrlDefault(String url) {
        if (TextUtils.isEmpty(url)) return "";
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        sb.append("?x-oss-process=image/resize,w_1200,h_3000");
        sb.append("/format,jpg");
        sb.append("/watermark,image_d2F0ZXJtYXJrL3RpdGxlX2xvZ28ucG5nP3gtb3NzLXByb2Nlc3M9aW1hZ2UvcmVzaXplLFBfMjA,t_80,g_se,x_20,y_20");
        return sb.toString();
    }

    /**
     * 修改文字颜色
     *
     * @param context
     * @param tv
     * @param color
     */
    public static void setTextColorCompat(Context context, TextView tv, int color) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            tv.setTextColor(context.getResources().getColor(color, null));
        } else {
            tv.setTextColor(context.getResources().getColor(color));
        }
    }

    /**
     * Like buildWatermarkUrlDefault, but the resize fills exactly width by height. Example: url
     * "u" with 300 and 200 gives "u?x-oss-process=image/resize,m_fill,h_200,w_300/format,jpg"
     * followed by the same watermark step.
     */
    public static String buildWatermarkUrlWithSize(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) return "";
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        sb.append("?x-oss-process=image/resize,m_fill,h_");
        sb.append(height);
        sb.append(",w_");
        sb.append(width);
        sb.append("/format,jpg");
        sb.append("/watermark,image_d2F0ZXJtYXJrL3RpdGxlX2xvZ28ucG5nP3gtb3NzLXByb2Nlc3M9aW1hZ2UvcmVzaXplLFBfMjA,t_80,g_se,x_20,y_20");
        return sb.toString();
    }

    /**
     * 获取指定宽度的jpg图片地址
     *
     * @param url
     * @return
     */
    public static String buildJpgResizeUrl(String url, int size) {
        if (TextUtils.isEmpty(url)) return "";
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        sb.append("?x-oss-process=image/resize,w_");
        sb.append(size);
        sb.append("/format,jpg");
        return sb.toString();
    }

    /**
     * 获取指定宽度的png图片地址
     *
     * @param url
     * @return
     */
    public static String buildPngResizeUrl(String url, int size) {
        if (TextUtils.isEmpty(url)) return "";
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        sb.append("?x-oss-process=image/resize,w_");
        sb.append(size);
        sb.append("/format,png");
        return sb.toString();
    }


    /**
     * Returning false means "do not add". That happens when the list is null, str is empty, the
     * list already holds 20 entries, or any entry contains str as a substring. Example: with
     * "123456789012345" already listed, "12345678901" is rejected. A null entry in the list would
     * throw.
     */
    public static boolean isNotDuplicate(List<String> list, String str) {
        if (list == null || TextUtils.isEmpty(str)) return false;
        if (list.size() >= 20) return false;
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            if (s.contains(str))
                return false;
        }
        return true;
    }

    //按空白或换行符切分成集合
    public static List<String> splitToList(String info) {
        List<String> result = null;
        if (!TextUtils.isEmpty(info)) {
            // Splits on each single whitespace character, so runs of spaces produce empty entries.
            // Example: "a  b" gives ["a", "", "b"], while trailing empty entries are dropped by
            // String.split. Empty input returns null, not an empty list.
            String[] split = info.split("[\\s\\n]");
            if (split != null && split.length != 0) {
                result = new ArrayList<>();
                for (String sp : split) {
                    result.add(sp);
                }
            }
        }
        return result;
    }

    //去掉所有IMEI关键字后，筛选15-17位数字，没有时再筛选10-12位字母数字
    public static List<String> extractImeiList(String info) {
        List<String> result = null;
        if (!TextUtils.isEmpty(info)) {
            String[] split = info.split("[\\s\\n]");
            if (split != null && split.length != 0) {
                result = new ArrayList<>();
                for (String sp : split) {
                    // The four keyword spellings are stripped before matching. Example:
                    // "IMEI123456789012345" becomes "123456789012345", which has 15 digits and
                    // matches IMEI_REGEX.
                    SpannableString stripped = new SpannableString(sp.replace("IMEI", "").replace("imei", "").replace("IME1", "").replace("ime1", ""));
                    boolean hasImeiNumber = false;
                    Pattern imeiPattern = Pattern.compile(IMEI_REGEX);
                    // 整体样式，优先数字
                    Matcher imeiMatcher = imeiPattern.matcher(stripped.toString());
                    // Both patterns are anchored with ^ and $, so the whole stripped token must
                    // match and each loop finds at most one value.
                    while (imeiMatcher.find()) {
                        String matchStr = imeiMatcher.group();
                        if (isNotDuplicate(result, matchStr))
                            result.add(matchStr);
                        hasImeiNumber = true;
                    }
                    // The alphanumeric pattern is tried only when the numeric one found nothing.
                    // Example: "AB12CD34EF" has 10 characters and is added as an ID. Both routes
                    // go through isNotDuplicate, so the result is capped at 20 entries and never
                    // holds a value contained in an earlier one.
                    if (!hasImeiNumber) {
                        Pattern idPattern = Pattern.compile(ID_REGEX);
                        // 整体样式，其次物品编码
                        Matcher idMatcher = idPattern.matcher(stripped.toString());
                        while (idMatcher.find()) {
                            String matchStr = idMatcher.group();
                            if (isNotDuplicate(result, matchStr))
                                result.add(matchStr);
                        }
                    }
                }
            }
        }
        return result;
    }

    public static final String CONTENT_TYPE_JSON = "application/json";

    /**
     * Public mutable list; nothing in this class reads or writes it.
     */
    public static List<CountryBean> countryList;

    //车辆IMEI，15-17位数字
    public static final String IMEI_REGEX = "^[0-9]{15,17}$";
    //网关ID，特殊规则：^[0-9a-zA-Z]{10,12}$
    public static final String ID_REGEX = "^[0-9a-zA-Z]{10,12}$";

    /**
     * Not final, so it can be reassigned at runtime; buildWatermarkUrl reads it on every call.
     */
    public static String WATERMARK_BASE_URL = "https://static.example/quotation/watermark/";

    /**
     * 拼接存储根目录与相对路径
     *
     * @param context
     * @param tempPath
     * @return
     */
    public static String joinStoragePath(Context context, String tempPath) {
        // Plain concatenation: the root has no trailing slash, so tempPath should start with "/",
        // as the Camera path used by getCameraDir does.
        return getStorageRoot(context) + tempPath;
    }

    /**
     * 获取存储根目录
     *
     * @param context
     * @return
     */
    public static String getStorageRoot(Context context) {
        // Up to Q this is the shared external storage root; above Q it is the app-specific
        // external files directory. getExternalFilesDir can return null when storage is
        // unavailable, and the toString call would then throw.
        return android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.Q ? Environment.getExternalStorageDirectory().getAbsolutePath() : context.getExternalFilesDir("").toString();
    }

    /**
     * 获取Camera目录
     *
     * @param context
     * @return
     */
    public static String getCameraDir(Context context) {
        return joinStoragePath(context, "/DCIM/Camera/");
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed; an empty number does nothing.
     */
    public static void dialPhone(Context context, String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            try {
                StringBuffer buffer = new StringBuffer("tel:");
                buffer.append(mobile);
                AppUtils.startActivitySafely(context, new Intent(Intent.ACTION_DIAL, Uri.parse(buffer
                        .toString())));
            } catch (Exception e) {
                AppUtils.showShortToast(context, "该设备不支持拨号功能");
            }
        }
    }

    /**
     * The slide transition is applied only after the start succeeds and only when the context is
     * an Activity. Failures are logged with no user feedback.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            overrideEnterTransitionIfActivity(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failure, including no activity able to handle the intent, is silently ignored.
     */
    public static void startActivityForResultSafe(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            overrideEnterTransition(activity);
        } catch (Exception e) {
        }
    }

    /**
     * Forward navigation slides the new screen in from the right; overrideBackAnim and
     * overrideExitTransitionIfActivity use the mirrored pair for going back.
     */
    public static void overrideEnterTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public static void overrideEnterTransitionIfActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    public static void overrideBackAnim(Activity activity) {
        activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    public static void overrideExitTransitionIfActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    public static void navigateTencent(Context context, String lat, String lng) {
        // The app is detected by its package name before launching its route scheme. lat and lng
        // are concatenated without encoding, so they must already be plain decimal text. If the
        // app is missing, a string-resource toast is shown instead.
        if (isAppInstalled(context, "com.tencent.map")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&to=我的终点&tocoord=" + lat + "," + lng));
                AppUtils.startActivitySafely(context, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showShortToastRes(context, R.string.tx_map_uninstall);
        }
    }

    public static void navigateAmap(Context context, String lat, String lng) {
        // Same flow as navigateTencent, using another map app's package and URI scheme; the other
        // query values are fixed literals.
        if (isAppInstalled(context, "com.autonavi.minimap")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("androidamap://navi?sourceApplication=appname" + "&poiname=fangheng&lat=" + lat + "&lon=" + lng + "&dev=0" + "&style=2"));
                AppUtils.startActivitySafely(context, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showShortToastRes(context, R.string.gd_map_uninstall);
        }
    }

    public static void navigateBaidu(Context context, String lat, String lng) {
        if (isAppInstalled(context, "com.baidu.BaiduMap")) {
            try {
                // parseUri builds an intent pinned to a single package, so only that app can
                // receive it. A malformed string throws URISyntaxException, which is caught and
                // logged.
                Intent intent = Intent.parseUri("intent://map/direction?" + "destination=latlng:" + lat + "," + lng + "|name:我的终点" + "&mode=driving" + "&&src=appname" + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", 0);
                AppUtils.startActivitySafely(context, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showShortToastRes(context, R.string.bd_map_uninstall);
        }
    }

    /**
     * Offers two providers. Each item dismisses the sheet before launching the navigation, so the
     * sheet is gone even if the launch fails. navigateBaidu is not offered here.
     */
    public static void showNavigationDialog(Context context, String lat, String lng) {
        ActionSheet sheet = new ActionSheet(context);
        sheet.setTitle(R.string.navigate);
        sheet.addItem(R.string.tx_map, new ActionSheet.ItemClickListener() {
            @Override
            public void onClick() {
                sheet.dismiss();
                openTencentMap(context, lat, lng);
            }
        });
        sheet.addItem(R.string.gd_map, new ActionSheet.ItemClickListener() {
            @Override
            public void onClick() {
                sheet.dismiss();
                openAmap(context, lat, lng);
            }
        });
        sheet.show();
    }

    /**
     * Thin wrappers that the sheet items call; they add nothing to the navigate methods.
     */
    public static void openTencentMap(Context context, String lat, String lng) {
        navigateTencent(context, lat, lng);
    }

    public static void openAmap(Context context, String toLat, String lng) {
        navigateAmap(context, toLat, lng);
    }

    /**
     * 把文字转换为二维码
     *
     * @param url
     * @return
     */
    public static Bitmap createQrCode(String url, int codeWidth, int codeHeight) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(url))
            return null;
        try {
            // This first, unhinted encode only supplies the w by h size of the output bitmap.
            BitMatrix bitMatrix = qrCodeWriter.encode(url,
                    BarcodeFormat.QR_CODE, codeWidth, codeHeight);
            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION,
                    ErrorCorrectionLevel.H); // 容错级别
            hints.put(EncodeHintType.MARGIN, 1); // 设置空白边距的宽度
            // The second encode uses the hints: UTF-8 text, the highest error-correction level and
            // a one-module margin. Its cells are then read over the w by h grid from the first
            // matrix.
            BitMatrix matrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, codeWidth, codeHeight, hints);
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (matrix.get(x, y)) {
                        // Each cell becomes opaque black or white, stored row-major at y * w + x.
                        // Example: with w = 200, cell (3, 2) lands at index 403.
                        pixels[y * w + x] = 0xff000000;
                    } else {
                        pixels[y * w + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //是否为图库能显示的图片
    public static boolean isImageFile(String path) {
        // Decodes the whole file to decide, so the result is true only when the platform can build
        // a drawable from it; this may be slow for large files.
        Drawable d = Drawable.createFromPath(path);// 从路径中获取
        if (d != null) {//不为空则说明是图片
            return true;
        }
        return false;
    }

    /**
     * 移除所有通知
     *
     * @param context
     */
    public static void cancelNotifications(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // cancelAll removes only notifications posted by this app. Errors are swallowed.
                notificationManager.cancelAll();
            }
        } catch (Exception e) {
        }
    }

    public static int getAppIconResId(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();//获取应用程序图标id
        // An icon id of 0 means the manifest declares no icon, so the system default app icon is
        // used instead.
        if (applicationInfo.icon == 0) {
            return android.R.drawable.sym_def_app_icon;
        } else {
            return applicationInfo.icon;
        }
    }

    /**
     * 获取App版本名称
     *
     * @return 当前应用的版本名称
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            // The app's own package is always installed, so the catch is not expected to run;
            // versionName can still be null if the manifest sets none.
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 获取App版本号
     *
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        // -1 marks a failed lookup. The int versionCode field is used, not the newer long version
        // code.
        int versionCode = -1;
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Same lookup as getVersionName but catches every exception; addCommonParams and
     * addCommonObjectParams use this one.
     */
    public static String getAppVersionName(Context context) {//获取版本号名称
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packInfo.versionName;
        } catch (Exception e) {
            //ignore
        }
        return "";
    }

    public static boolean isAppDataDirExists(String pkgName) {
        // The path is built by string concatenation, so a null pkgName checks a directory
        // literally named "null".
        File file = new File("/data/data/" + pkgName);
        return file.exists();
    }

    public static Double toDoubleSafe(Object value) {
        double result = 0;
        try {
            // Concatenating with "" turns null into "null", which fails to parse and yields 0.
            // Double.valueOf accepts surrounding whitespace and text such as "NaN".
            result = Double.valueOf(value + "");
        } catch (Exception e) {
            result = 0;
        }
        return result;
    }

    public static Float toFloatSafe(Object value) {
        Float result = 0F;
        try {
            // Float.valueOf trims surrounding whitespace, so " 12.5 " parses to 12.5; any other
            // failure yields 0.
            result = Float.valueOf(value + "");
        } catch (Exception e) {
            result = 0F;
        }
        return result;
    }

    public static Long toLongSafe(Object value) {
        Long result = 0L;
        try {
            // Long.valueOf accepts no decimal point or surrounding whitespace, so "1.5" and " 7"
            // both yield 0.
            result = Long.valueOf(value + "");
        } catch (Exception e) {
            result = 0L;
        }
        return result;
    }

    public static int toIntSafe(Object value) {
        try {
            // Values outside the int range throw and yield 0. Example: "3000000000" gives 0.
            return Integer.valueOf(value + "");
        } catch (Exception e) {
            return 0;
        }
    }

    //解析失败时返回-1
    public static int toIntOrInvalid(String value) {
        // -1 marks failure, but the input "-1" returns the same value, so callers cannot tell the
        // two apart.
        try {
            return Integer.valueOf(value + "");
        } catch (Exception e) {
            return -1;
        }
    }

    //容器是否仍然有效（未关闭）
    public static boolean isViewAlive(BaseView view) {
        // A BaseView counts as alive only when it is a Fragment attached to a non-finishing
        // activity or a non-finishing Activity; any other implementation returns false.
        if (view == null) {
            return false;
        }
        if (view instanceof Fragment) {
            Fragment fragment = (Fragment) view;
            return fragment.getActivity() != null && !fragment.getActivity().isFinishing();
        }
        if (view instanceof Activity) {
            return !((Activity) view).isFinishing();
        }
        return false;
    }

    public static boolean isMainActivityRunning(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Looks at up to 30 tasks and matches any base activity whose class name contains
            // "MainActivity" as a substring. On recent platform versions getRunningTasks reports
            // only the caller's own tasks. Any failure yields false.
            for (ActivityManager.RunningTaskInfo info : am.getRunningTasks(30)) {
                if (info.baseActivity.getClassName().contains("MainActivity")) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isAppProcessRunning(Context context) {
        if (context != null) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Matches only a process named exactly the package name, that is the main process.
                // A null process list throws inside the try and yields false.
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.processName.equals(context.getPackageName())) {
                        return true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    //dp转px，结果不超过dp的两倍
    public static int getClampedDp(Context context, int dp) {
        // Example: if dpToPx returns 30 for dp 10, the cap is 20, so 20 is returned; a result of
        // 15 would be kept.
        int px = DisplayUtil.getInstance().dpToPx(context, dp);
        int max = dp * 2;
        if (px <= max) {
            return px;
        }
        return max;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Scans the whole installed list and compares trimmed names exactly. From Android 11 the
        // list holds only packages visible to this app, so an installed but invisible app reads as
        // missing.
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                PackageInfo packageInfo = installedPackages.get(i);
                String name = AppUtils.trimSafe(packageInfo.packageName);
                if (name.equals(packageName))
                    return true;
            }
        }
        return false;
    }

    public static boolean isAlipayInstalled(Context context) {
        PackageManager mPackageManager = context.getPackageManager();
        Intent intentAlipay = new Intent(Intent.ACTION_VIEW);
        // Detects the app by asking which activities resolve the URI scheme set here, rather than
        // by package name, so any handler of that scheme counts.
        intentAlipay.setData(Uri.parse("alipays://"));
        //判断支付宝支付通道是否存在
        List<ResolveInfo> mApps = mPackageManager.queryIntentActivities(
                intentAlipay, PackageManager.GET_RESOLVED_FILTER);

        return mApps != null && mApps.size() > 0;

    }

    /**
     * 获取设备序列号
     *
     * @return
     */
    public static String getDeviceSerial() {
        return Build.SERIAL;
    }

    /**
     * 根据控件的宽度计算dpi
     *
     * @param containerSize 基准像素
     * @param bounds        实际宽度
     * @param scale         按比例计算的宽度
     * @return
     */
    public static float calcWidthRatio(int containerSize, Rect bounds, float scale) {
        //控件缩小的比例
        return bounds.width() / (containerSize * scale);
    }

    /**
     * 根据控件的高度计算dpi
     *
     * @param containerSize 基准像素
     * @param bounds        实际高度
     * @param scale         按比例计算的高度
     * @return
     */
    public static float calcHeightRatio(int containerSize, Rect bounds, float scale) {
        //控件缩小的比例
        return bounds.height() / (containerSize * scale);
    }

    /**
     * 计算截屏缩放比例
     *
     * @param layout  控件占屏幕比例
     * @param bitmap  截屏图片
     * @return
     */
    public static float calcScaleRatio(Rect layout, Rect bitmap) {
        //控件缩小的比例
        float bitmapAspect = (float) bitmap.width() / bitmap.height();
        // Both aspects are width over height, computed in float so integer division does not
        // truncate them.
        float layoutAspect = (float) layout.width() / layout.height();
        // When the bitmap is relatively wider it is scaled by height, otherwise by width, so the
        // scaled bitmap covers the layout in both directions. Example: bitmap 1080x1920 (0.5625)
        // and layout 540x1200 (0.45) give 1200 / 1920 = 0.625. A zero height yields Infinity or
        // NaN.
        float calcRatio = bitmapAspect > layoutAspect ? (float) layout.height() / bitmap.height() : (float) layout.width() / bitmap.width();
        return calcRatio;
    }

    //控件在屏幕上的可见区域
    public static Rect getVisibleRect(View view) {
        // A null view yields an empty Rect. The boolean returned by getGlobalVisibleRect is not
        // checked.
        Rect rect = new Rect();
        if (view != null) {
            view.getGlobalVisibleRect(rect);
        }
        return rect;
    }

    public static List<Rect> getGlobalRects(List<View> views) {
        List<Rect> rects = new ArrayList<>();
        // Null views are skipped, so the result can be shorter than the input and its indices may
        // not line up with the views.
        for (View view : views) {
            Rect rect = new Rect();
            if (view != null) {
                view.getGlobalVisibleRect(rect);
                rects.add(rect);
            }
        }
        return rects;
    }


    public static SpannedString buildSizedText(String s, int size) {
        // The size is in dip because the span flag is true, and it covers the whole string. The
        // returned SpannedString is an immutable copy of the styled text.
        SpannableString spannable = new SpannableString(s);
        spannable.setSpan(new AbsoluteSizeSpan(size, true),
                0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new SpannedString(spannable);
    }

    public static int blendColor(float ratio, int startColor, int endColor) {
        int startAlpha = startColor >> 24 & 0xFF;
        int startRed = startColor >> 16 & 0xFF;
        int startGreen = startColor >> 8 & 0xFF;
        int startBlue = startColor & 0xFF;


        // Interpolates each channel linearly and truncates toward zero. Each channel sum is
        // shifted into place and then ORed, since + binds before <<, which binds before |.
        // Example: ratio 0.5 from 0xFF000000 to 0xFFFFFFFF gives alpha 255 and each color channel
        // 0 + (int) 127.5 = 127, so 0xFF7F7F7F.
        return startAlpha + (int) (((endColor >> 24 & 0xFF) - startAlpha) * ratio) << 24
                | startRed + (int) (((endColor >> 16 & 0xFF) - startRed) * ratio) << 16
                | startGreen + (int) (((endColor >> 8 & 0xFF) - startGreen) * ratio) << 8
                | startBlue + (int) (ratio * ((endColor & 0xFF) - startBlue));
    }

    /**
     * The three builders trim the text, turning null into an empty string, and then let SpanHelper
     * add link spans. They differ only in which SpanHelper method is called.
     */
    public static SpannableString buildLinkedText(Context context, String orig) {
        SpannableString spanStr = new SpannableString(trimSafe(orig));
        SpanHelper.getInstance().linkWebAndProtocols(context, spanStr);
        return spanStr;
    }

    public static SpannableString buildWebLinkedText(Context context, String orig) {
        SpannableString spanStr = new SpannableString(trimSafe(orig));
        SpanHelper.getInstance().linkWebUrls(context, spanStr);
        return spanStr;
    }

    public static SpannableString buildProtocolLinkedText(Context context, String orig) {
        SpannableString spanStr = new SpannableString(trimSafe(orig));
        SpanHelper.getInstance().linkProtocols(context, spanStr);
        return spanStr;
    }

    public static String trimTrailingZeros(String str) {
        // Runs only when a dot exists after index 0. Trailing zeros are stripped and then a bare
        // trailing dot. Examples: "12.500" gives "12.5", "12.000" gives "12", while "100" and
        // ".50" are left untouched. A null str throws.
        if (str.indexOf(".") > 0) {
            str = str.replaceAll("0+?$", "");//去掉多余的0
            str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return str;
    }

    public static int getStatusBarHeight(Context context) {

        int result = 0;
        try {
            //也可以直接查到dimens里查找，但是不建议这样做，因为有些手机会修改此参数值
            int resourceId = context.getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            // First source: the public platform dimen resource, looked up by name at runtime.
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
            // Second source: the internal dimen class read through reflection. Any reflection
            // failure falls to the catch.
            if (result == 0) {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimenInstance = dimenClass.newInstance();
                int internalResourceId = (Integer) dimenClass.getField("status_bar_height").get(dimenInstance);
                result = context.getResources().getDimensionPixelSize(internalResourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Last resort when both lookups gave 0: a fixed 25 dp converted to pixels.
        if (result == 0) {
            result = DisplayUtil.getInstance().dpToPx(context, 25.0F);
        }
        return result;
    }

    public static UserInfoBean findUser() {
        UserInfoBean userInfoBean = null;
        try {
            // Returns the first stored UserInfoBean row, or null when the table is empty or the
            // query throws.
            userInfoBean = DataSupport.findFirst(UserInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfoBean;
    }

    public static String getToken() {
        //如果该用户已经登录，则获取该用户信息
        UserInfoBean userInfoBean = findUser();
        // Prefers the logged-in user's token, then the temporary user's, then "0". Each call can
        // run two database reads.
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getToken())) {
            return userInfoBean.getToken();
        } else {
            TempUserInfoBean bean = findTempUser();
            if (bean != null && !TextUtils.isEmpty(bean.getToken())) {
                return bean.getToken();
            }
        }
        return "0";
    }


    public static TempUserInfoBean findTempUser() {
        TempUserInfoBean tempUserInfoBean = null;
        try {
            tempUserInfoBean = DataSupport.findFirst(TempUserInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempUserInfoBean;
    }

    public static void showShortToastRes(Context context, int res) {
        if (context != null) {
            // Resolves a string resource and shows it as a short toast; a null context shows
            // nothing.
            ToastUtils.showShort(context, context.getString(res));
        }
    }

    public static void showLongToast(Context context, String content) {
        if (context != null) {
            // Unlike showShortToast, this shows content even when it is empty or null.
            ToastUtils.showLong(context, content);
        }
    }

    public static void showLongToastRes(Context context, int res) {
        if (context != null) {
            ToastUtils.showLong(context, context.getString(res));
        }

    }

    public static void showShortToast(Context context, String content) {
        // Skips null contexts and empty text, so an empty message never shows a blank toast.
        if (context != null && !TextUtils.isEmpty(content)) {
            ToastUtils.showShort(context, content);
        }
    }

    public static String getQueryParam(String url, String valueName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(valueName)) return "";
        String value = "";
        try {
            Uri uri = Uri.parse(url);
            value = uri.getQueryParameter(valueName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}
