/*
 * Opens AddFriendsActivity for the nearby entry with a new Bundle that holds a title string under
 * pjd_TITLE and pjd_INCLUDE_FRIEND set to true.
 */
package com.lorvetec.pjd.android.personal;

import android.os.Bundle;
import android.view.View;

class NearbyClickListener implements View.OnClickListener {
    final PersonalFragment fragment;

    NearbyClickListener(final PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle pending = new Bundle();
        pending.putString("pjd_TITLE", "附近的人");
        pending.putBoolean("pjd_INCLUDE_FRIEND", true);
        fragment.openActivity(AddFriendsActivity.class, pending);
    }
}
