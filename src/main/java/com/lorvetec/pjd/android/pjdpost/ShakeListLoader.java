/*
 * Loads posts for the shake results list through HotelLoader. When a request fails, it ends the
 * list's pull-to-refresh state and returns false from the error hook.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.content.Context;

import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.session.SyncCallback;
import com.lorvetec.pjd.api.HotelLoader;

class ShakeListLoader extends HotelLoader {
    final ShakeActivity activity;

    ShakeListLoader(ShakeActivity activity, Context context, SyncCallback callback, int pageSize) {
        super(context, callback, pageSize);
        this.activity = activity;
    }

    @Override
    protected boolean onError(Response response) {
        activity.listView.onRefreshComplete();
        return false;
    }
}
