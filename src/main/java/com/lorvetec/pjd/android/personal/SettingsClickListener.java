/*
 * Opens SettingsActivity through PersonalFragment.openActivity, with no extras, when the settings
 * entry of the personal center is clicked.
 */
package com.lorvetec.pjd.android.personal;

import android.view.View;

import com.lorvetec.pjd.android.settings.SettingsActivity;

class SettingsClickListener implements View.OnClickListener {
    final PersonalFragment fragment;

    SettingsClickListener(final PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openActivity(SettingsActivity.class);
    }
}
