/*
 * Loads more comments on the post screen when the clicked view has the OK button id. Clicks on
 * other views are ignored.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.View;

import com.lorvetec.pjd.android.R;

class OkClickListener implements View.OnClickListener {
    final PjdPostActivity activity;

    OkClickListener(PjdPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnOk) {
            activity.loadMoreComments();
        }
    }
}
