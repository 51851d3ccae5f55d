/*
 * Opens GoldCenterActivity from the gold entry of the personal center, using
 * PersonalFragment.openActivity with no extras and no request code.
 */
package com.lorvetec.pjd.android.personal;

import android.view.View;

import com.lorvetec.pjd.android.gold.GoldCenterActivity;

class GoldClickListener implements View.OnClickListener {
    final PersonalFragment fragment;

    GoldClickListener(final PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.openActivity(GoldCenterActivity.class);
    }
}
