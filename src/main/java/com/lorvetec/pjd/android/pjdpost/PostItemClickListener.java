/*
 * Opens the post detail screen for a tapped row of the post list. The post goes in the
 * "pjd_PJD_POST" extra, and the screen is started for a result under the view-post request code.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvetec.pjd.model.PjdPost;
import com.lorvetec.pjd.model2.RequestCodes;

class PostItemClickListener implements AdapterView.OnItemClickListener {
    final PostListFragment fragment;

    PostItemClickListener(PostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView listView = (ListView) fragment.listView.getRefreshableView();
        // Header rows count in the list position, so subtracting the header count gives the
        // adapter index. With one header, position 3 selects item 2, and a tap on the header gives
        // -1 and does nothing.
        int pos = position - listView.getHeaderViewsCount();
        if (pos >= 0) {
            PjdPost pjdBrief = (PjdPost) fragment.adapter.getItemAt(pos);
            Intent intent = new Intent(fragment.getActivity(), PjdPostActivity.class);
            intent.putExtra("pjd_PJD_POST", pjdBrief);
            fragment.getActivity().startActivityForResult(intent,
                    RequestCodes.VIEW_POST);
        }
    }
}
