/*
 * Handles the network reply for one tab's page request and passes the parsed posts to
 * MyPjdFragment.onDataLoaded. A reply is dropped if the fragment has since switched to another
 * tab. For the history tab, a list longer than ten items signals that another page exists. On
 * error it only stops the pull-to-refresh indicator.
 */
package com.lorvetec.pjd.android.mypjd;

import android.content.Context;

import com.lorvetec.pjd.model.PjdPost;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.api.PostApi;

import java.util.List;

import org.json.JSONException;

class DataCallback extends JsonResponseHandler {
    final MyPjdFragment fragment;
    /**
     * Tab this request was made for. It is compared with the fragment's current tab so that
     * replies arriving after a tab switch are ignored.
     */
    private final int tabIndex;

    public DataCallback(MyPjdFragment aFragment, Context context,
            int aTabIndex) {
        super(context);
        fragment = aFragment;
        tabIndex = aTabIndex;
    }

    @Override
    protected void onResponse(JsonResponse response) throws JSONException {
        List<PjdPost> items = PostApi.parsePostList(response.getJson());
        boolean canLoadMore = false;
        // Only the history tab (index 2) pages this way. More than ten items means more pages
        // exist, and the extra last item is removed. For example, 11 parsed items become 10 shown
        // items, with the load-more button visible.
        if (tabIndex == 2 && items.size() > 10) {
            canLoadMore = true;
            items.remove(items.size() - 1);
        }
        // Ensure the tab is correct
        if (tabIndex == fragment.tabIndex) {
            fragment.onDataLoaded(items, canLoadMore);
        }
    }

    @Override
    protected boolean onError(Response response) {
        fragment.listView.onRefreshComplete();
        return false;
    }

    @Override
    public void onResponse(Response response) {
        // Ignore old response
        if (tabIndex == fragment.tabIndex) {
            // A stale reply never reaches parsing or onError, so it cannot overwrite the list of
            // the tab now shown.
            super.onResponse(response);
        }
    }
}
