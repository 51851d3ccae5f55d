/*
 * Sends clicks on the private album's photo-source buttons to the activity's image loader:
 * take-picture starts camera capture and select-from-album starts a pick.
 */
package com.lorvetec.pjd.android.personal;

import android.view.View;

import com.lorvetec.pjd.android.R;

class AlbumClickListener implements View.OnClickListener {
    final PersonalPrivateAlbumActivity activity;

    AlbumClickListener(final PersonalPrivateAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Any other view id is ignored.
        switch (v.getId()) {
            case R.id.btnTakePicture:
                activity.imageLoader.capturePhoto();
                break;
            case R.id.btnSelectByAlbum:
                activity.imageLoader.startPick();
                break;
        }
    }
}
