/*
 * NearbyUserLoader subclass for the add-friends screen. It passes the context, callback and nearby
 * count to the superclass and adds only error handling.
 */
package com.lorvetec.pjd.android.personal;

import android.content.Context;

import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.session.SyncCallback;
import com.lorvetec.pjd.api.NearbyUserLoader;

class AddFriendsRefreshTask extends NearbyUserLoader {
    final AddFriendsActivity activity;

    AddFriendsRefreshTask(AddFriendsActivity activity, Context context, SyncCallback callback,
            int nearbyFriendCount) {
        super(context, callback, nearbyFriendCount);
        this.activity = activity;
    }

    @Override
    protected boolean onError(Response response) {
        // Ends the pull-to-refresh indicator so the list does not stay in its refreshing state
        // after a failed request; false is returned to the superclass.
        activity.listView.onRefreshComplete();
        return false;
    }
}
