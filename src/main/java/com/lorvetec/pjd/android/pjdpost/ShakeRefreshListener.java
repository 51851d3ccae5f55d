/*
 * On pull-to-refresh of the shake list, reloads page one with the search parameters. The cursor
 * comes from copy() and is stored as the activity's shake range, which is also passed to the
 * loader.
 */
package com.lorvetec.pjd.android.pjdpost;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShakeRefreshListener implements PullToRefreshBase.OnRefreshListener {

        final ShakeActivity activity;

        ShakeRefreshListener(ShakeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            activity.shakeRange = activity.searchParams.getCursor().copy();
            activity.shakeRange.setPageNumber(1);
            activity.postLoader.load(activity.searchParams, activity.shakeRange);
        }
    }
