/*
 * Sends the pager's current image position back to the caller with result code 101, then closes
 * the activity, when the delete button is clicked.
 */
package com.lorvetec.pjd.android.image;

import android.content.Intent;
import android.view.View;

class DeleteButtonListener implements View.OnClickListener {

    final ImagePagerActivity activity;

    DeleteButtonListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent results = new Intent();
        // The position uses the same extra key that start() uses for the initial position, so the
        // caller reads the deleted index under a key it already knows.
        results.putExtra("pjd_IMAGE_POSITION", activity.pager.getCurrentItem());
        activity.setResult(101, results);
        activity.finish();

    }
}
