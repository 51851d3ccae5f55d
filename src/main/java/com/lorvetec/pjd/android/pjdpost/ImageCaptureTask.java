package com.lorvetec.pjd.android.pjdpost;

import android.content.Context;
import android.view.View;

import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net.ResponseHandler;

import java.io.File;

class ImageCaptureTask extends ResponseHandler {
    final PjdPostPublishActivity activity;

    ImageCaptureTask(PjdPostPublishActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(Response response) {
        File cropedImage = (File) response.getData();
        activity.imageGallery.findImageView("file://" + cropedImage.getAbsolutePath());
        // Once the gallery holds three or more images, the add-photo button is hidden so no more
        // photos can be added from it.
        if (activity.imageGallery.getImageCount() >= 3) {
            activity.addPhotoButton.setVisibility(View.GONE);
        }
    }
}
