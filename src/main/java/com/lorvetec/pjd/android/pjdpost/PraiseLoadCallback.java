package com.lorvetec.pjd.android.pjdpost;

import com.lorvetec.pjd.model.ListResult;
import com.lorvetec.pjd.session.SyncCallback;

class PraiseLoadCallback implements SyncCallback {
    final PjdPostActivity activity;

    PraiseLoadCallback(PjdPostActivity activity) {
        this.activity = activity;
    }

    /**
     * Praises are always replaced as a whole and never appended. The post's praise count follows
     * the praise loader.
     */
    @Override
    public void onResult(ListResult result) {
        if (result == null) {
            activity.praises = null;
        } else {
            activity.praises = result.getItems();
        }
        // The post's praise count follows the total the server reported with the page.
        activity.post.setPraiseCount(activity.praiseLoader.getTotalCount());
        activity.onPostRefreshed("praise");
    }
}
