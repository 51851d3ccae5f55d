/*
 * Receives a loaded comment page and merges it into the activity's comment list. It then sets the
 * post's comment count from the loader's total and asks the activity to refresh its "comment"
 * part.
 */
package com.lorvetec.pjd.android.pjdpost;

import com.lorvetec.pjd.model.ListResult;
import com.lorvetec.pjd.session.SyncCallback;

class CommentLoadCallback implements SyncCallback {
    final PjdPostActivity activity;

    CommentLoadCallback(PjdPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ListResult result) {
        if (result == null) {
            activity.comments = null;
        } else {
            if (result.getItems() != null && result.getItems().size() > 0) {
                // A page is appended only when a list already exists and the loader is past its
                // first page; a first page, or no list yet, replaces the list, and an empty or
                // null result clears it.
                if (activity.comments != null && !activity.commentLoader.isFirstPage()) {
                    activity.comments.addAll(result.getItems());
                } else {
                    activity.comments = result.getItems();
                }
            } else {
                activity.comments = null;
            }
        }
        // The post's comment count follows the total the server reported with the page.
        activity.post.setCommentCount(activity.commentLoader.getTotalCount());
        activity.onPostRefreshed("comment");
    }
}
