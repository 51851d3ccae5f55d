/*
 * Runs the update dialog's negative button. On a forced update the app exits. Otherwise, when no
 * MainActivity is registered, it either resets the navigator (if there are saved credentials) or
 * goes to login. When a MainActivity exists, closing the dialog is all it does.
 */
package com.lorvetec.pjd.bootstrap;

import android.content.DialogInterface;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.session.LoginManager;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final UpdateChecker updater;

    UpdateCancelListener(UpdateChecker updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (updater.isForceUpdate()) {
            AppManager.getInstance().exit();
        } else {
            if (AppManager.getInstance().getNavigator().getMainActivity() == null) {
                if (LoginManager.hasSavedCredentials()) {
                    AppManager.getInstance().resetNavigator();
                } else {
                    AppManager.getInstance().getNavigator().gotoLogin();
                }
            }
        }
    }
}
