/*
 * Routes clicks from the delete, collect and report buttons of the post screen to the owning
 * activity by view id. Clicks on any other view are ignored.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.View;

import com.lorvetec.pjd.android.R;

class ActionClickListener implements View.OnClickListener {
    final PjdPostActivity activity;

    ActionClickListener(PjdPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnDelete) {
            activity.onDeleteBtnClick(view);
        } else if (view.getId() == R.id.btnCollect) {
            // The post view is redrawn only when the activity reports that the touch changed
            // something.
            if (activity.onViewTouched(view)) {
                activity.adapter.refreshPostView();
            }
        } else if (view.getId() == R.id.btnReport) {
            activity.reportPost(view);
        }
    }
}
