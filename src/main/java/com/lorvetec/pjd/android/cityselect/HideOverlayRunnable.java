/*
 * Task posted by LetterTouchListener after a delay to hide the fragment's letter overlay; it reads
 * overlayText at run time, so it hides whichever overlay the fragment holds then.
 */
package com.lorvetec.pjd.android.cityselect;

import android.view.View;

class HideOverlayRunnable implements Runnable {
    final CityListFragment fragment;

    HideOverlayRunnable(CityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.overlayText.setVisibility(View.GONE);
    }
}
