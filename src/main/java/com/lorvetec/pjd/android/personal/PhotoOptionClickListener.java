/*
 * Sends clicks on PersonalActivity's photo-source buttons to its image picker: take-picture starts
 * camera capture and select-from-album starts a pick.
 */
package com.lorvetec.pjd.android.personal;

import android.view.View;

import com.lorvetec.pjd.android.R;

class PhotoOptionClickListener implements View.OnClickListener {
    PhotoOptionClickListener(final PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any other view id is ignored.
        switch (v.getId()) {
            case R.id.btnTakePicture:
                activity.imagePicker.capturePhoto();
                break;
            case R.id.btnSelectByAlbum:
                activity.imagePicker.startPick();
                break;
        }
    }

    final PersonalActivity activity;
}
