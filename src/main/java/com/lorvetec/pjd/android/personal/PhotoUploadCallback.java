/*
 * Receives the image stream the picker produced for the private album, shows a loading dialog on
 * the host activity, and hands the stream to MemberManager.uploadAvatarDefault together with a
 * PhotoUploadTask that holds this callback, the host and the same stream.
 */
package com.lorvetec.pjd.android.personal;

import android.app.Activity;
import android.content.Context;

import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net.ResponseHandler;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.widget.LoadingDialog;

import java.io.InputStream;

class PhotoUploadCallback extends ResponseHandler {
    final PersonalPrivateAlbumActivity activity;
    final Activity hostActivity;

    PhotoUploadCallback(final PersonalPrivateAlbumActivity activity, Context context, Activity hostActivity) {
        super(context);
        this.activity = activity;
        this.hostActivity = hostActivity;
    }

    @Override
    protected void handleResponse(final Response response) {
        InputStream stream = (InputStream) response.getData();
        LoadingDialog.show(hostActivity);
        // This method does not close the stream, because the task receives it too.
        MemberManager.uploadAvatarDefault(stream, new PhotoUploadTask(this, hostActivity, stream));
    }
}
