/*
 * Sends the photo-source popup buttons to the publish activity's helper: take-picture starts a
 * camera capture, the album button starts picking an existing image, and other views are ignored.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.View;

import com.lorvetec.pjd.android.R;

class PhotoSourceClickListener implements View.OnClickListener {
    final PjdPostPublishActivity activity;

    PhotoSourceClickListener(PjdPostPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnTakePicture:
            activity.helper.capturePhoto();
            break;
        case R.id.btnSelectByAlbum:
            activity.helper.startPick();
            break;
        default:
            break;
        }
    }

}
