/*
 * Clears the activity's filterPopup reference when the filter popup closes, so the activity stops
 * holding the dismissed window.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PjdPostsActivity activity;

    PopupDismissListener(PjdPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.filterPopup = null;
    }

}
