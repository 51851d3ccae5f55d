/*
 * Receives the downloaded update APK into a given file. It rewrites the progress dialog's message
 * with the percent done while the download runs. On success it closes the loading dialog and
 * passes the file to UpdateChecker.installApk. On failure it closes the dialog and hands the
 * status code and error to ErrorHandler.
 */
package com.lorvetec.pjd.bootstrap;

import android.app.ProgressDialog;
import android.content.Context;

import java.io.File;

import org.apache.http.Header;

import com.lorvetec.pjd.net.ErrorResponse;
import com.lorvetec.pjd.helper.ErrorHandler;
import com.lorvetec.pjd.net2.FileResponseHandler;
import com.lorvetec.pjd.widget.LoadingDialog;

class ApkDownloadHandler extends FileResponseHandler {
    final UpdateChecker updater;
    final ProgressDialog progressDialog;
    final Context context;

    ApkDownloadHandler(UpdateChecker updater, File file, ProgressDialog progressDialog, Context context) {
        super(file);
        this.updater = updater;
        this.progressDialog = progressDialog;
        this.context = context;
    }

    /**
     * Calls the parent handler first, then closes the loading dialog and reports the error through
     * ErrorHandler using this handler's context.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        LoadingDialog.dismissDialog();
        ErrorResponse errorResponse = new ErrorResponse(statusCode, error);
        ErrorHandler.handleError(errorResponse, context);
    }

    /**
     * Rounds bytes written over total size to a whole percent; for example, 512 of 2048 bytes
     * gives 25 and the message ends in "25%".
     */
    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        if (null != progressDialog) {
            long p = Math.round((double) bytesWritten * 100 / totalSize);
            progressDialog.setMessage(String.format("正在下载，请稍候... %s",
                    String.valueOf(p) + "%"));
        }
    }

    /**
     * installApk runs only after the parent handler has finished with the file.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        LoadingDialog.dismissDialog();
        updater.installApk(getFile());
    }
}
