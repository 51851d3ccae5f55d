/*
 * Opens the post detail screen for a tapped row of the shake results list. The post goes in the
 * "pjd_PJD_POST" extra, and the screen is started for a result under the view-post request code.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvetec.pjd.model.PjdPost;
import com.lorvetec.pjd.model2.RequestCodes;

class ShakeItemClickListener implements AdapterView.OnItemClickListener {
    final ShakeActivity activity;

    ShakeItemClickListener(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ListView listView = (ListView) activity.listView.getRefreshableView();
        // Header rows count in the position, so subtracting them gives the adapter index. With two
        // headers, position 2 maps to item 0, and positions 0 and 1 give negative values and are
        // ignored.
        int pos = position - listView.getHeaderViewsCount();
        if (pos >= 0) {
            PjdPost pjdBrief = (PjdPost) activity.adapter.getItemAt(pos);
            Intent intent = new Intent(activity, PjdPostActivity.class);
            intent.putExtra("pjd_PJD_POST", pjdBrief);
            activity.startActivityForResult(intent, RequestCodes.VIEW_POST);
        }
    }
}
