/*
 * Opens PersonalActivity for result with no extras and request code RequestCodes.PERSONAL_INFO,
 * which PersonalFragment.handleActivityResult checks before reloading the header.
 */
package com.lorvetec.pjd.android.personal;

import android.view.View;

import com.lorvetec.pjd.model2.RequestCodes;

class PersonalInfoClickListener implements View.OnClickListener {
    final PersonalFragment fragment;

    PersonalInfoClickListener(final PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openActivityForResult(PersonalActivity.class, null, RequestCodes.PERSONAL_INFO);
    }
}
