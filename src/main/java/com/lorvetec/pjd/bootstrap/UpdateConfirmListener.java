/*
 * Runs the update dialog's positive button: it closes the dialog and starts the download. If
 * starting throws, it closes any loading dialog startDownload may have opened and shows the error.
 */
package com.lorvetec.pjd.bootstrap;

import android.content.Context;
import android.content.DialogInterface;

import com.lorvetec.pjd.widget.LoadingDialog;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final UpdateChecker updater;
    final Context context;

    UpdateConfirmListener(UpdateChecker updater, Context context) {
        this.updater = updater;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            updater.startDownload(context);
        } catch (Exception ex) {
            LoadingDialog.dismissDialog();
            NetworkErrors.showError(ex, context);
        }
    }
}
