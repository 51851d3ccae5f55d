/*
 * Finishes a manual update check. Both the result and the failure clear UpdateChecker.checking, so
 * a new check can start. On a result it toasts that no new version was found, or cancels the
 * pending toast and shows the update dialog.
 */
package com.lorvetec.pjd.bootstrap;

import android.content.Context;

import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.session.FlaggedCallback;
import com.lorvetec.pjd.widget.ToastHelper;

class UpdateCheckCallback extends FlaggedCallback {
    final UpdateChecker updater;
    final Context context;

    /**
     * callbackContext goes to FlaggedCallback; context is kept for the dialog. UpdateChecker
     * passes the same context for both.
     */
    UpdateCheckCallback(UpdateChecker updater, Context callbackContext, Context context) {
        super(callbackContext);
        this.updater = updater;
        this.context = context;
    }

    @Override
    public void onResult(Object result) {
        super.onResult(result);
        updater.checking = false;
        if (!BootstrapHelper.hasNotice()) {
            ToastHelper.showToast("没有检测到新版本");
        } else {
            ToastHelper.cancelToast();
            updater.showUpdateDialog(context);
        }
    }

    /**
     * The flag is cleared before the parent handles the failure.
     */
    @Override
    public boolean handleFailure(Response response) {
        updater.checking = false;
        return super.handleFailure(response);
    }
}
