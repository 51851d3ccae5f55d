/*
 * Takes the picked image stream, shows a loading dialog on the host and uploads it with
 * MemberManager.uploadPhoto into the activity's pendingPosition slot; an
 * AvatarUploadResultCallback holding this callback, the host and the same stream handles the
 * returned URL.
 */
package com.lorvetec.pjd.android.personal;

import android.app.Activity;
import android.content.Context;

import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net.ResponseHandler;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.widget.LoadingDialog;

import java.io.InputStream;

class UploadAvatarCallback extends ResponseHandler {
    final Activity hostActivity;
    final PersonalActivity activity;

    UploadAvatarCallback(final PersonalActivity activity, Context context, Activity hostActivity) {
        super(context);
        this.activity = activity;
        this.hostActivity = hostActivity;
    }

    @Override
    protected void handleResponse(Response response) {
        InputStream stream = (InputStream) response.getData();
        LoadingDialog.show(hostActivity);
        // The stream stays open here, because the result callback rewinds it, caches it and closes
        // it.
        MemberManager.uploadPhoto(stream, activity.pendingPosition, new AvatarUploadResultCallback(
                this, hostActivity, stream));
    }
}
