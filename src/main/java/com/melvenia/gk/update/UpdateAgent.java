/*
 * Checks a remote XML manifest for a newer app version, asks the user, then downloads and installs
 * the package. update() fetches the manifest on a worker thread, and parseUpdateXml fills
 * mUpdateInfo and posts to the main-thread handler. That handler compares version codes, may show
 * the update dialog, and stores the info as JSON in preferences. startUpdate depends on the info
 * and context that update() leaves behind, so it must come after it. It shows a progress dialog
 * and downloads on a second thread, which posts percentages to downloadHandler; at 100 the package
 * is installed only if its name and signing certificates match this app. Every outcome goes to the
 * listener as an UpdateStatus code.
 */
package com.melvenia.gk.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.UpdateInfoBean;
import com.google.gson.Gson;

import app.net.AppConfig;
import app.media.AppUtils;
import app.media.DisplayUtil;
import app.media.NetworkUtils;
import app.media.PrefsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

import org.apache.commons.lang3.StringEscapeUtils;
import org.xmlpull.v1.XmlPullParser;

public class UpdateAgent {

    /**
     * update() appends a random UUID query to this address, so each check requests a distinct URL.
     */
    public final String mUpdateUrl = AppConfig.host("https://updates.example") + "/update/update.xml";
    /**
     * Set only by update(). Both handlers and installApk read it, so it is null until a check has
     * run.
     */
    public Context mContext;
    public UpdateListener mUpdateListener = null;
    /**
     * Null until a manifest is parsed and replaced on every parse; startUpdate does nothing while
     * it is null or has no download URL.
     */
    public UpdateInfoBean mUpdateInfo = null;
    public final int BUFFER_SIZE = 1024 * 10; // 10KB
    public ProgressBar pbDownload;
    public Button btnInstall;
    /**
     * Written by the download thread and read on the main thread by downloadHandler and the
     * install button.
     */
    public File mApkFile;

    // Store detection version messages
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 means the manifest was parsed; any other value means the fetch or parse
            // failed, and the listener gets No.
            if (msg.what == 1) {
                if (mUpdateInfo != null) {
                    // Version check
                    if (AppUtils.getVersionCode(mContext) < mUpdateInfo.getVersionCode()) {//update,And version is greater than the current version
						updateDialog(mContext);
                    } else {
						if (mUpdateListener != null)
							mUpdateListener.onUpdateReturned(UpdateStatus.No);
                    }
                } else {
					if (mUpdateListener != null)
						mUpdateListener.onUpdateReturned(UpdateStatus.No);
                }
                //save into local(String)
                if (mUpdateInfo != null) {
                    // The info is saved whenever it exists, even when no newer version was found.
                    String json = new Gson().toJson(mUpdateInfo);
					PrefsUtils.put(mContext, "update_info", json);
                }
            } else {
				if (mUpdateListener != null)
					mUpdateListener.onUpdateReturned(UpdateStatus.No);
            }
        }
    };

    public Handler downloadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 carries the download percentage in arg1; 0 is sent when the download fails.
            if (msg.what == 1) {
                updateProgress(msg.arg1);
                // With a known length the last chunk gives exactly 100. With an unknown length a
                // single 100 is sent after the loop. The install button is then shown so the user
                // can start the install again.
                if (msg.arg1 >= 100) {
                    installApk(mContext, mApkFile);
					if (btnInstall != null)
						btnInstall.setVisibility(View.VISIBLE);
                }
            } else {
				if (mUpdateListener != null)
					mUpdateListener.onUpdateReturned(UpdateStatus.No);
            }
        }
    };

    /**
     * download directory
     */
    public static File getDownloadFileDir(Context context) {
        File directory;
        // Uses a "download" folder under the storage root when external storage is mounted, and
        // the app's internal cache directory otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            directory = new File(AppUtils.getStorageRoot(context), "download");
            if (directory != null && !directory.exists()) {
                directory.mkdirs();
            }
        } else
            directory = context.getCacheDir();
        return directory;
    }

    /**
     * Start the system installation application
     */
    private void installApk(Context context, File file) {
        try {
            // A file that is missing or does not match this app's package is reported as No, and
            // no installer is launched.
            if (!matchesInstalledPackage(context, file)) {
                if (mUpdateListener != null)
                    mUpdateListener.onUpdateReturned(UpdateStatus.No);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From Android N a content URI from FileProvider with the packageName +
            // ".fileprovider" authority and a read grant is required; older versions take a plain
            // file URI.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            }
            AppUtils.startActivitySafely(mContext, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether the archive has this application's package name and signing certificates
     */
    private static boolean matchesInstalledPackage(Context context, File file) throws PackageManager.NameNotFoundException {
        if (context == null || file == null || !file.exists())
            return false;
        PackageManager pm = context.getPackageManager();
        // Returns null when the file cannot be read as a package, which fails the check below.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !context.getPackageName().equals(archive.packageName))
            return false;
        // Throws NameNotFoundException if the package is not found; installApk's catch handles it.
        PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        Signature[] archiveSigs = archive.signatures;
        Signature[] installedSigs = installed.signatures;
        if (archiveSigs == null || installedSigs == null || archiveSigs.length == 0 || installedSigs.length == 0)
            return false;
        // Set equality ignores order and duplicates: archive {A, B} against installed {B, A}
        // matches, but {A} against {A, B} does not.
        return new HashSet<>(Arrays.asList(archiveSigs)).equals(new HashSet<>(Arrays.asList(installedSigs)));
    }

    private void parseUpdateXml(InputStream inStream) {
        XmlPullParser pullParser = Xml.newPullParser();
        try {
            pullParser.setInput(inStream, "utf-8");
            int type = pullParser.getEventType();
            String tagName;
            // A fresh bean replaces the old one before parsing, so after a parse error mUpdateInfo
            // holds whatever fields were read before the failure.
            mUpdateInfo = new UpdateInfoBean();
            while (type != XmlPullParser.END_DOCUMENT) {//Reach the end
                switch (type) {
                    case XmlPullParser.START_TAG: {
                        tagName = pullParser.getName();
                        // Tags are matched by name at any depth; unknown tags are skipped, and a
                        // repeated tag overwrites the earlier value.
                        switch (tagName) {
                            case "versionCode":
                                String strVersionCode = pullParser.nextText();
                                int versionCode = AppUtils.toIntSafe(strVersionCode);
                                mUpdateInfo.setVersionCode(versionCode);
                                break;
                            case "log":
                                mUpdateInfo.setUpdateLog(pullParser.nextText());
                                break;
                            case "downloadUrl":
                                mUpdateInfo.setDownloadUrl(pullParser.nextText());
                                break;
                            case "hasUpdate":
                                mUpdateInfo.setHasUpdate(pullParser.nextText());
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                }
                type = pullParser.next();//switch to the next tag
            }
            // Success is posted even when some tags are missing; the handler decides using
            // whatever the bean holds.
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * update download file dialog
     */
    private AlertDialog showDownloadDialog(Context context, UpdateInfoBean updateInfo) {
        // A null return does not stop startUpdate, which still starts the download without any
        // progress UI.
        if (context == null || (context != null && (context instanceof Activity) && ((Activity) context).isFinishing()))
            return null;
        if (updateInfo == null || TextUtils.isEmpty(updateInfo.getDownloadUrl()))
            return null;
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_download, null);
        pbDownload = view.findViewById(R.id.pb_download);
        btnInstall = view.findViewById(R.id.btn_install);
        btnInstall.setOnClickListener((v) -> {
            installApk(context, mApkFile);
        });
        dialog.show();
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is the screen width minus 50dp.
        params.width = DisplayUtil.getInstance().getScreenWidth(context) - DisplayUtil.getInstance().dpToPx(context, 50);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    /**
     * Start downloading
     */
    private void startDownload(final Context context, final UpdateInfoBean updateInfo, final AlertDialog dialog) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String downloadUrl = updateInfo.getDownloadUrl();
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    URL url = new URL(downloadUrl);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("GET");//set request method, GET must be in uppercase
                    httpURLConnection.setDoOutput(false);
                    httpURLConnection.setConnectTimeout(10 * 1000);//Set connection timeout (milliseconds)
                    httpURLConnection.setReadTimeout(10 * 1000);//Set read timeout (milliseconds)
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");//Use long connection transfer
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
                    httpURLConnection.setUseCaches(false);//set does not use cache
                    httpURLConnection.connect();//connect
                    long contentLen = httpURLConnection.getContentLength() + 0;
                    inputStream = httpURLConnection.getInputStream();//Get input stream

                    File directory = getDownloadFileDir(context);
                    // The file name is everything after the last '/', so "…/files/app-2.apk" is
                    // saved as "app-2.apk" in the download directory, replacing any earlier file
                    // of that name.
                    String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
                    mApkFile = new File(directory, fileName);
                    fileOutputStream = new FileOutputStream(mApkFile);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int bytesRead;
                    int percent, lastPercent = 0;
                    long current = 0;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        current += bytesRead;
                        fileOutputStream.write(buffer, 0, bytesRead);
                        // Long arithmetic avoids overflow; for example 512000 of 1024000 bytes
                        // gives 50. A message is sent only when the percentage changes, so there
                        // are at most about 100 of them. With an unknown length the percentage
                        // stays 0 inside the loop.
                        percent = contentLen > 0 ? (int) ((current * 100) / contentLen) : 0;
                        if (percent != lastPercent) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.arg1 = percent;
                            downloadHandler.sendMessage(msg);
                        }
                        lastPercent = percent;
                    }
                    // A length of 0 or less means the size was unknown, so completion is signalled
                    // once here to trigger the install.
                    if (contentLen <= 0) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = 100;
                        downloadHandler.sendMessage(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Report the failure and close the download dialog
                    Message msg = new Message();
                    // what 0 makes downloadHandler report No to the listener.
                    msg.what = 0;
                    downloadHandler.sendMessage(msg);
                    if (dialog != null) {
                        try {
                            dialog.dismiss();
                        } catch(Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } finally {
                    // Each stream is closed in its own try, so a failure closing one still lets
                    // the other close.
                    try {
                        if (fileOutputStream != null)
                            fileOutputStream.close();
                    } catch (Exception e) {
                    }
                    try {
                        if (inputStream != null)
                            inputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }.start();
    }

    /**
     * dialog version update
     */
    private void updateDialog(final Context context) {
        // A missing context or a finishing activity cannot host a dialog, so the listener gets No
        // instead.
        if (context == null || (context != null && (context instanceof Activity) && ((Activity) context).isFinishing())) {
			if (mUpdateListener != null)
				mUpdateListener.onUpdateReturned(UpdateStatus.No);
            return;
        }
        if (mUpdateInfo == null || TextUtils.isEmpty(mUpdateInfo.getDownloadUrl())){
			if (mUpdateListener != null)
				mUpdateListener.onUpdateReturned(UpdateStatus.No);
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.update, null);
        TextView tvTip = view.findViewById(R.id.tv_tip);
        // The log is Java-unescaped, so escape sequences such as "\n" written in the manifest
        // become real line breaks.
        if (!TextUtils.isEmpty(mUpdateInfo.getUpdateLog()))
            tvTip.setText(StringEscapeUtils.unescapeJava(mUpdateInfo.getUpdateLog()));
        // This button only reports Yes and closes the dialog; the download starts only if the
        // listener then calls startUpdate.
        view.findViewById(R.id.btn_update).setOnClickListener(v -> {
            dialog.dismiss();
			if (mUpdateListener != null)
				mUpdateListener.onUpdateReturned(UpdateStatus.Yes);
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
			if (mUpdateListener != null)
				mUpdateListener.onUpdateReturned(UpdateStatus.NotNow);
            dialog.dismiss();
        });
        // A trimmed, case-insensitive "true" hides the close button. The dialog also cannot be
        // cancelled, so the user can only choose to update.
        if (AppUtils.trimSafe(mUpdateInfo.getHasUpdate()).equalsIgnoreCase("true")) {
            view.findViewById(R.id.iv_close).setVisibility(View.GONE);
        }
        dialog.show();
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void updateProgress(int progress) {
        if (pbDownload != null)
            pbDownload.setProgress(progress);
    }


    public void setUpdateListener(UpdateListener updateListener) {
        this.mUpdateListener = updateListener;
    }

    public void startUpdate(Context context) {
        // Returns without any listener callback when there is nothing to download.
        if (mUpdateInfo == null || TextUtils.isEmpty(mUpdateInfo.getDownloadUrl()))
            return;
		if (mUpdateListener != null)
			mUpdateListener.onUpdateReturned(UpdateStatus.Download);
        AlertDialog dialog = showDownloadDialog(context, mUpdateInfo);
        startDownload(context, mUpdateInfo, dialog);
    }

    public void update(Context context) {
        mContext = context;
        // When there is no network, NetError is reported right away and no thread is started.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
			if (mUpdateListener != null)
				mUpdateListener.onUpdateReturned(UpdateStatus.NetError);//Network is not available
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    URL url = new URL(mUpdateUrl + "?" + UUID.randomUUID());
                    // NO_PROXY makes the request bypass any configured proxy; both timeouts are 5
                    // seconds.
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    int code = conn.getResponseCode();

                    // Any status other than 200 is treated as a failure and posts what 0 to the
                    // handler.
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        parseUpdateXml(inputStream);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();
    }
}
