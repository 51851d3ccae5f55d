/*
 * Reloads the current post's comments through the activity's comment loader when the view is
 * clicked, passing false as the second argument.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final PjdPostActivity activity;

    RefreshClickListener(PjdPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.commentLoader.loadComments(activity.post.getId(), false);
    }
}
