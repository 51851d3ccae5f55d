/*
 * Click handler for the list footer's load-more button; each click fetches the next page through
 * the fragment's loadMore.
 */
package com.lorvetec.pjd.android.mypjd;

import android.view.View;

class LoadMoreListener implements View.OnClickListener {
    final MyPjdFragment fragment;

    LoadMoreListener(MyPjdFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadMore();
    }
}
