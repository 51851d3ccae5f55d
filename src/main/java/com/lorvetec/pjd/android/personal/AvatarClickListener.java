/*
 * Forwards clicks on the avatar to PersonalActivity.onAvatarClick, passing the clicked view
 * unchanged.
 */
package com.lorvetec.pjd.android.personal;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final PersonalActivity activity;

    AvatarClickListener(final PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAvatarClick(v);
    }
}
