/*
 * On a long press, closes the soft keyboard and shows the location popup for the pressed view;
 * returning false leaves the long click unconsumed.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.View;

class PostLongClickListener implements View.OnLongClickListener {
    final PjdPostPublishActivity activity;

    PostLongClickListener(PjdPostPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.hideSoftKeyboard();
        PjdPostPublishActivity.showLocationPopup(activity, v);
        return false;
    }

}
