/*
 * After a private-album image is deleted, removes it from the gallery, shows the add-photo button
 * again when fewer than nine images remain, and sets result code 102.
 */
package com.lorvetec.pjd.android.personal;

import android.content.Context;
import android.view.View;

import com.lorvetec.pjd.session.ContextCallback;

class DeleteImageCallback extends ContextCallback {
    final PersonalPrivateAlbumActivity activity;
    final int index;

    DeleteImageCallback(final PersonalPrivateAlbumActivity activity, Context context, int index) {
        super(context);
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onResult(Object result) {
        activity.photoGallery.removeImageAt(index);
        // Example: with 9 images, deleting one leaves 8, so the add button becomes visible again.
        if (activity.photoGallery.getImageCount() < 9) {
            activity.addPhotoButton.setVisibility(View.VISIBLE);
        }

        activity.setResult(102);
    }
}
