/*
 * Opens the post detail screen for a tapped row. It picks the request code from the fragment's
 * current tab, so that handleActivityResult knows which list to reload when that screen returns.
 * The adapter's gallery clicks also arrive here with a shifted position.
 */
package com.lorvetec.pjd.android.mypjd;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvetec.pjd.android.pjdpost.PjdPostActivity;
import com.lorvetec.pjd.model.PjdPost;
import com.lorvetec.pjd.model2.RequestCodes;
import com.lorvetec.pjd.session.MemberManager;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MyPjdFragment fragment;

    ItemClickListener(MyPjdFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View v, int index, long id) {
        ListView lv = fragment.listView.getRefreshableView();
        // List positions count the pull-to-refresh list's header views. Subtracting them gives the
        // adapter index: with one header, position 3 is item 2. A negative result means a header
        // was tapped, and nothing happens.
        int itemPos = index - lv.getHeaderViewsCount();
        if (itemPos >= 0) {
            PjdPost post = (PjdPost) fragment.adapter.getItemAt(itemPos);
            Intent intent = new Intent(fragment.getActivity(), PjdPostActivity.class);
            intent.putExtra("pjd_PJD_POST", post);
            // On the published and history tabs the post is given the current member before
            // opening. Collected posts keep the member they already carry.
            if (fragment.tabIndex == 0) {
                post.setMember(MemberManager.getCurrentMember());
                fragment.getActivity().startActivityForResult(intent,
                        RequestCodes.VIEW_MY_POST);
            } else if (fragment.tabIndex == 2) {
                intent.putExtra("pjd_IS_HISTORY_POST", true);
                post.setMember(MemberManager.getCurrentMember());
                fragment.getActivity().startActivityForResult(intent,
                        RequestCodes.VIEW_HISTORY_POST);
            } else {
                fragment.getActivity()
                        .startActivityForResult(intent, RequestCodes.VIEW_COLLECTED_POST);
            }
        }
    }
}
