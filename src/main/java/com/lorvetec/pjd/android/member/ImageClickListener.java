/*
 * Forwards each album image click to MemberActivity.openImagePager. The cast assumes the listener
 * is attached only to ImageViews, as MemberAlbumView's setter does.
 */
package com.lorvetec.pjd.android.member;

import android.view.View;
import android.widget.ImageView;

class ImageClickListener implements View.OnClickListener {

    final MemberActivity activity;

    ImageClickListener(MemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openImagePager((ImageView) v);
    }
}
