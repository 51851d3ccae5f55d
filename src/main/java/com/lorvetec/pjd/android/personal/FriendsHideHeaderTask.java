/*
 * Runnable that hides the activity's letter overlay; FriendsLetterListener posts it with a delay
 * after showing the overlay.
 */
package com.lorvetec.pjd.android.personal;

import android.view.View;

class FriendsHideHeaderTask implements Runnable {
    final FriendsActivity activity;

    FriendsHideHeaderTask(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.overlayText.setVisibility(View.GONE);
    }
}
