/*
 * Opens FriendsActivity through the owning PersonalFragment when the friends entry of the personal
 * center is clicked.
 */
package com.lorvetec.pjd.android.personal;

import android.view.View;

class FriendsClickListener implements View.OnClickListener {
    final PersonalFragment fragment;

    FriendsClickListener(final PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.openActivity(FriendsActivity.class);
    }
}
