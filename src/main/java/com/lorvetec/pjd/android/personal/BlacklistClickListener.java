/*
 * Opens BlacklistsActivity through the owning PersonalFragment when the blacklist entry of the
 * personal center is clicked.
 */
package com.lorvetec.pjd.android.personal;

import android.view.View;

class BlacklistClickListener implements View.OnClickListener {
    final PersonalFragment fragment;

    BlacklistClickListener(final PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openActivity(BlacklistsActivity.class);
    }
}
