/*
 * Jumps the friends list to a letter picked in the letter index and flashes that letter in an
 * overlay.
 */
package com.lorvetec.pjd.android.personal;

import android.view.View;

import com.lorvetec.pjd.android.common.ui.OnLetterChangedListener;

class FriendsLetterListener implements OnLetterChangedListener {
    final FriendsActivity activity;

    FriendsLetterListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String letter) {
        int position = activity.adapter.getLetterPosition(letter);
        // A letter with no group gives -1 and is ignored.
        if (position >= 0) {
            activity.overlayText.setText(letter);
            activity.overlayText.setVisibility(View.VISIBLE);
            activity.listView.setSelection(position);
            // Cancelling any pending hide first restarts the timer, so the overlay stays until
            // 1000 ms after the last letter change.
            activity.handler.removeCallbacks(activity.hideOverlayTask);
            activity.handler.postDelayed(activity.hideOverlayTask, 1000);
        }
    }
}
