/*
 * Click handler on the publish screen that hides the soft keyboard and then, only when the
 * check-in address field is still empty, opens the location popup anchored at the clicked view.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.View;

import org.apache.http.util.TextUtils;

class PublishEmptyCheckClickListener implements View.OnClickListener {
    final PjdPostPublishActivity activity;

    PublishEmptyCheckClickListener(PjdPostPublishActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.hideSoftKeyboard();
        if (TextUtils.isEmpty(this.activity.checkinAddressEdit.getText())) {
            PjdPostPublishActivity.showLocationPopup(this.activity, v);
        }
    }
}
