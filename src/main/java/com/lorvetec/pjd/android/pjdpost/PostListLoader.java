/*
 * Loads posts for the list fragment through HotelLoader. When a request fails, it ends the list's
 * pull-to-refresh state and returns false from the error hook.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.content.Context;

import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.session.SyncCallback;
import com.lorvetec.pjd.api.HotelLoader;

class PostListLoader extends HotelLoader {
    final PostListFragment fragment;

    PostListLoader(PostListFragment fragment, Context context,
            SyncCallback callback, int pageSize) {
        super(context, callback, pageSize);
        this.fragment = fragment;
    }

    @Override
    protected boolean onError(Response response) {
        fragment.listView.onRefreshComplete();
        return false;
    }
}
