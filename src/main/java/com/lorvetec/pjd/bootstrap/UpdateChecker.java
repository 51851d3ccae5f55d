/*
 * Checks for an app update, asks the user about it, and downloads and installs the APK. The flow
 * is checkForUpdate, then UpdateCheckCallback, then showUpdateDialog. From there,
 * UpdateConfirmListener runs startDownload, ApkDownloadHandler receives the file, and installApk
 * opens the system installer. The checking flag stops overlapping checks and is cleared only by
 * UpdateCheckCallback. Whether there is a notice, a forced update, a note or a download URL all
 * comes from BootstrapHelper.
 */
package com.lorvetec.pjd.bootstrap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;

import org.apache.http.util.TextUtils;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.api.ApiRequests;
import com.lorvetec.pjd.widget.LoadingDialog;
import com.lorvetec.pjd.widget.ToastHelper;

/**
 * 升级检查
 *
 */
public class UpdateChecker {

    boolean checking = false;

    public UpdateChecker() {
    }

    void installApk(File file) {
        // Sets mode 644 so the installer can read a file kept in the app-private directory. The
        // process is started but not waited for, and a failure only logs a warning.
        String[] command = { "chmod", "644", file.getAbsolutePath() };
        ProcessBuilder builder = new ProcessBuilder(command);
        try {
            builder.start();
        } catch (IOException e) {
            AppLog.warn(getClass().getSimpleName(), e);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the installer is started from the application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

        AppManager.getApp().startActivity(intent);
    }

    private File downloadTargetFile() {
        File outputDir = null;
        // Uses the external cache when storage is mounted, otherwise the private "apk" directory;
        // any old pjd.apk is deleted so the download starts from an empty file.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            outputDir = AppManager.getApp().getExternalCacheDir();
        } else {
            outputDir = AppManager.getApp().getDir("apk", Context.MODE_PRIVATE);
        }
        File file = new File(outputDir + "/pjd.apk");
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    final void startDownload(Context context) {
        // An empty or null URL does nothing: no dialog and no request.
        String url = BootstrapHelper.getConfigValue();
        if (!TextUtils.isEmpty(url)) {
            ProgressDialog progressDialog = LoadingDialog.showMessage(context,
                    "正在下载，请稍候...");
            File apkFile = downloadTargetFile();
            ApkDownloadHandler responseHandler = new ApkDownloadHandler(this, apkFile, progressDialog,
                    context);
            ApiRequests.getClient().sendGet(url, responseHandler);
        }
    }

    /**
     * 检查更新
     * 
     * @param context
     */
    public void checkForUpdate(Context context) {
        // A check already running makes this call a no-op until UpdateCheckCallback clears the
        // flag.
        if (checking) {
            return;
        }
        checking = true;
        ToastHelper.showToast("检查新版本，请稍候");
        BootstrapHelper.fetchLatestOrCached(true, new UpdateCheckCallback(this, context, context));
    }

    public boolean isForceUpdate() {
        return BootstrapHelper.isForceUpdate();
    }

    public void showUpdateDialog(Context context) {
        if (!BootstrapHelper.hasNotice()) {
            return;
        }

        // Skips the dialog for an Activity that is finishing or not on top of ActivityStack, since
        // it would open over or behind the wrong screen. Non-Activity contexts skip this test.
        if (context instanceof Activity) {
            if (!AppManager.getInstance().getNavigator().isTop(context) ||
                    ((Activity) context).isFinishing()) {
                return;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("拼酒店升级");
        StringBuilder sb = new StringBuilder();
        if (this.isForceUpdate()) {
            sb.append("发现新版本，当前版本不再支持，请立刻更新！");
        } else {
            sb.append("发现新版本，立刻更新？");
        }
        String message = BootstrapHelper.getConfig().getNote();
        // The server note, when there is one, goes under a dashed separator line.
        if (!TextUtils.isEmpty(message)) {
            sb.append("\n----------------------------\n");
            sb.append(message);
        }
        builder.setMessage(sb.toString());

        builder.setPositiveButton("更新", new UpdateConfirmListener(this, context));

        // On a forced update the negative button exits the app, as UpdateCancelListener does.
        builder.setNegativeButton(this.isForceUpdate() ? "退出" : "取消", new UpdateCancelListener(this));
        try {
            builder.create().show();
        } catch (WindowManager.BadTokenException exception) {
            // 窗口已失效时无法显示，仅调试时记录
            if (EnvConfig.isDebug()) {
                AppLog.error(exception);
            }
        }

    }

    public boolean isUpdateAvailable() {
        return BootstrapHelper.hasUpdateFlag();
    }
}
