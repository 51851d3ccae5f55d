/*
 * On success refills the PersonalEditActivity form and enables its save button; on failure shows a
 * warning alert with the server message, and the alert's button closes the activity through
 * CloseClickListener.
 */
package com.lorvetec.pjd.android.personal;

import android.content.Context;

import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.session.FlaggedCallback;
import com.lorvetec.pjd.widget.ListenerFactory;
import com.lorvetec.pjd.widget.dialog.AlertLevel;

class EditErrorCallback extends FlaggedCallback {
    final PersonalEditActivity activity;

    EditErrorCallback(final PersonalEditActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        activity.populateFields();
        // Saving stays off until the fields have been filled from the result.
        activity.saveButton.setEnabled(true);
    }

    @Override
    public boolean handleFailure(Response response) {
        // The alert is anchored at the save button.
        ListenerFactory.forClickAlt(new CloseClickListener(this)).setLevel(AlertLevel.Warning)
                .setMessage(response.getMessage())
                .show(activity.saveButton);
        return true;
    }
}
