/*
 * Opens a full-screen pager over every private album image when one is tapped. Each gallery URI
 * has its thumb suffix stripped to give the full-size URL, the tapped view's gallery index sets
 * the starting page, pjd_DELETABLE is set true, and the result comes back under
 * RequestCodes.IMAGE_PREVIEW.
 */
package com.lorvetec.pjd.android.personal;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lorvetec.pjd.android.image.ImagePagerActivity;
import com.lorvetec.pjd.image.PhotoUrlUtil;
import com.lorvetec.pjd.model2.RequestCodes;

import java.util.ArrayList;
import java.util.List;

class PreviewImageListener implements View.OnClickListener {
    final PersonalPrivateAlbumActivity activity;

    PreviewImageListener(final PersonalPrivateAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<String> fullUrl = new ArrayList<String>();
        for (String sUrl : activity.photoGallery.getImageUris()) {
            String t = PhotoUrlUtil.stripThumbSuffix(sUrl);
            fullUrl.add(t);
        }

        Intent i = new Intent(activity, ImagePagerActivity.class);
        i.putExtra("pjd_IMAGES", fullUrl.toArray(new String[]{}));
        // The index matches the URL list only because both follow the order of photoGallery.
        i.putExtra("pjd_IMAGE_POSITION", activity.photoGallery.indexOf((ImageView) v));
        i.putExtra("pjd_DELETABLE", true);
        activity.startActivityForResult(i, RequestCodes.IMAGE_PREVIEW);
    }
}
