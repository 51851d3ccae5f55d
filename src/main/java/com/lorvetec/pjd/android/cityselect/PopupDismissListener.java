/*
 * Dismiss callback for the search popup that makes the activity's search button visible again,
 * undoing the hide done by SearchClickListener when the popup opened.
 */
package com.lorvetec.pjd.android.cityselect;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final SearchClickListener clickListener;

    PopupDismissListener(SearchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDismiss() {
        clickListener.activity.searchButton.setVisibility(View.VISIBLE);
    }
}
