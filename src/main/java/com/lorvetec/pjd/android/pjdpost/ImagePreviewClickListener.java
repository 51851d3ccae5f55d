/*
 * Opens the full-screen image pager when a gallery thumbnail is tapped, passing every gallery
 * image URI, the tapped image's index and permission to delete; the result returns under
 * RequestCodes.IMAGE_PAGER.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorvetec.pjd.android.image.ImagePagerActivity;
import com.lorvetec.pjd.model2.RequestCodes;

class ImagePreviewClickListener implements View.OnClickListener {
    final PjdPostPublishActivity activity;

    ImagePreviewClickListener(PjdPostPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideSoftKeyboard();
        Bundle bundle = new Bundle();
        bundle.putStringArray("pjd_IMAGES",
                activity.imageGallery.getImageUris());
        // The clicked view must be one of the gallery's ImageViews, because its position in the
        // gallery becomes the starting page.
        bundle.putInt("pjd_IMAGE_POSITION",
                activity.imageGallery.indexOf((ImageView) v));
        bundle.putBoolean("pjd_DELETABLE", true);
        activity.openActivity(ImagePagerActivity.class, bundle,
                RequestCodes.IMAGE_PAGER);
    }

}
