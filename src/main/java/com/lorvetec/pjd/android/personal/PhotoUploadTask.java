/*
 * Runs after a photo upload completes. It caches the uploaded bytes under a key derived from the
 * returned photo path, then updates the gallery screen that the callback holds.
 */
package com.lorvetec.pjd.android.personal;

import android.content.Context;
import android.view.View;

import com.lorvetec.pjd.helper.IoUtils2;
import com.lorvetec.pjd.image.ImageCache;
import com.lorvetec.pjd.image.PhotoUrlUtil;
import com.lorvetec.pjd.session.ContextCallback;

import java.io.IOException;
import java.io.InputStream;

class PhotoUploadTask extends ContextCallback {
    final PhotoUploadCallback activity;
    final InputStream stream;

    PhotoUploadTask(PhotoUploadCallback activity, Context context, InputStream stream) {
        super(context);
        this.activity = activity;
        this.stream = stream;
    }

    @Override
    public void onResult(Object result) throws IOException {
        String photo = (String) result;
        String photoUrl = PhotoUrlUtil.toPhotoUrl(photo, true);
        String cacheKey = PhotoUrlUtil.stripThumbSuffix(photoUrl);
        try {
            // reset rewinds to the stream's mark so the whole content is saved. By InputStream's
            // contract it throws IOException without a valid mark, and finally still closes the
            // stream.
            stream.reset();
            ImageCache.saveStream(cacheKey, stream);
        } finally {
            IoUtils2.closeQuietly(stream);
        }

        activity.activity.photoGallery.findImageView(photoUrl);
        // Once the gallery holds 9 or more images, the add-photo button is hidden; with 8 images
        // it stays visible.
        if (activity.activity.photoGallery.getImageCount() >= 9) {
            activity.activity.addPhotoButton.setVisibility(View.GONE);
        }
        activity.activity.setResult(102);
    }
}
