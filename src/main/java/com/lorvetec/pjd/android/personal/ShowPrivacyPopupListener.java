/*
 * Shows the album privacy popup anchored at the clicked view; its buttons report to a
 * PrivacyOptionListener, which reaches the album activity through this listener's activity field.
 */
package com.lorvetec.pjd.android.personal;

import android.view.View;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.widget.BasePopupWindow;

class ShowPrivacyPopupListener implements View.OnClickListener {

    final PersonalPrivateAlbumActivity activity;

    ShowPrivacyPopupListener(final PersonalPrivateAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new BasePopupWindow(activity, R.layout.pop_private_album_privacy,
                new PrivacyOptionListener(this)).showAt(v);
    }
}
