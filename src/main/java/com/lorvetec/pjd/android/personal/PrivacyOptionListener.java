/*
 * Handles a choice in the album privacy popup: any button other than cancel is passed with its
 * view to PersonalPrivateAlbumActivity.deleteAlbumPhoto, and cancel does nothing here.
 */
package com.lorvetec.pjd.android.personal;

import android.view.View;

import com.lorvetec.pjd.android.R;

class PrivacyOptionListener implements View.OnClickListener {
    final ShowPrivacyPopupListener parent;

    PrivacyOptionListener(final ShowPrivacyPopupListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btnCancel) {
            parent.activity.deleteAlbumPhoto(v);
        }
    }
}
