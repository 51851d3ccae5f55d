/*
 * When one of the post's images is tapped, collects all image URIs from the tag layout with their
 * thumbnail suffix stripped, finds the tapped image's index, and asks the post view's listener to
 * show the images starting there.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.View;
import android.widget.ImageView;

import com.lorvetec.pjd.session.PostUtils;

class ImageClickListener implements View.OnClickListener {
    final PjdPostPostView pjdPostPostView;

    ImageClickListener(PjdPostPostView pjdPostPostView) {
        this.pjdPostPostView = pjdPostPostView;
    }

    @Override
    public void onClick(View v) {
        String[] imgUrls = PostUtils.stripThumbSuffix(pjdPostPostView.holder.tagLayout.getImageUris());
        int selectedIndex = pjdPostPostView.holder.tagLayout.indexOf((ImageView) v);
        pjdPostPostView.listener.showImages(imgUrls, selectedIndex);
    }
}
