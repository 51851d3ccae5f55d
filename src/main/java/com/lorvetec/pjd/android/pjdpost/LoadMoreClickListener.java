/*
 * Requests the next page of the fragment's current query; the next cursor waits in pendingCursor
 * and becomes the current page only when PostListFragment.onResult applies it.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.View;

import com.lorvetec.pjd.widget.LoadingDialog;

class LoadMoreClickListener implements View.OnClickListener {
    final PostListFragment fragment;

    LoadMoreClickListener(PostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.pendingCursor = fragment.currentModel.getCursor().nextPage();
        LoadingDialog.show(fragment.getActivity());
        fragment.loader.load(fragment.currentModel,
                fragment.pendingCursor);
    }
}
