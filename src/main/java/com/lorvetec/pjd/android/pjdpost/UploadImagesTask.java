/*
 * Finishes publishing after the image upload reply. The returned image URLs are matched by index
 * to the gallery's local images, and each local file is copied into ImageCache under its uploaded
 * URL.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.app.Activity;
import android.content.Context;

import com.lorvetec.pjd.api.PostApi;
import com.lorvetec.pjd.helper.IoUtils2;
import com.lorvetec.pjd.image.ImageCache;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;

class UploadImagesTask extends JsonResponseHandler {
    final PjdPostPublishActivity activity;

    UploadImagesTask(PjdPostPublishActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponse(JsonResponse response) {
        // Any failure while parsing or copying is only logged, and the activity still ends with
        // RESULT_OK.
        try {
            String[] imageUrls = PostApi.parseRowStrings(response);

            if (activity.imageGallery.getImageCount() > 0) {
                String[] uris = activity.imageGallery.getImageUris();

                // put the local images into the cache under their uploaded URLs
                for (int i = 0; i < uris.length; i++) {
                    // The i-th returned URL is taken to belong to the i-th gallery image, so the
                    // server's order must match the gallery order.
                    ImageCache.copyFileToCache(imageUrls[i],
                            IoUtils2.toFile(uris[i]));
                }
            }
        } catch (Exception ex) {
            AppLog.error(ex);
        }

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
