/*
 * Applies a filter popup: when its OK button is clicked, the page reloads with the query built in
 * the popup, and the activity is told through CityCallback when loading finishes.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.View;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.model.MapRequest;

class PopupOkClickListener implements View.OnClickListener {
    final PjdPostsActivity activity;
    final PostListPage page;
    final MapRequest query;

    PopupOkClickListener(PjdPostsActivity activity, PostListPage page,
            MapRequest query) {
        this.activity = activity;
        this.page = page;
        this.query = query;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOk) {
            page.loadModel(query, activity);
        }
    }

}
