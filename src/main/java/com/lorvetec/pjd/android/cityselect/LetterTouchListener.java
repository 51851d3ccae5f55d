/*
 * Reacts to side bar letter changes by scrolling the fragment's list to that letter's header and
 * flashing the letter in the overlay; letters without a header (positionOf -1) are ignored.
 */
package com.lorvetec.pjd.android.cityselect;

import android.view.View;

import com.lorvetec.pjd.android.common.ui.OnLetterChangedListener;

class LetterTouchListener implements OnLetterChangedListener {
    final CityListFragment fragment;

    LetterTouchListener(CityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLetterChanged(String letter) {
        int pos = fragment.adapter.positionOf(letter);
        if (pos >= 0) {
            fragment.overlayText.setText(letter);
            fragment.overlayText.setVisibility(View.VISIBLE);
            fragment.listView.setSelection(pos);
            // Removing the pending hide before reposting restarts the 1000 ms timer, so the
            // overlay hides one second after the last letter change rather than the first.
            fragment.handler.removeCallbacks(fragment.hideOverlayTask);
            fragment.handler.postDelayed(fragment.hideOverlayTask, 1000);
        }
    }
}
