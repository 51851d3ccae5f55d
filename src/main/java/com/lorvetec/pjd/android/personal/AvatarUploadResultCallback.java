/*
 * Finishes a photo upload started by UploadAvatarCallback: turns the returned URL into a photo
 * URL, caches the uploaded bytes under its thumb-stripped key, shows the photo at the activity's
 * pending album slot and sets result code 102.
 */
package com.lorvetec.pjd.android.personal;

import android.content.Context;

import com.lorvetec.pjd.helper.IoUtils2;
import com.lorvetec.pjd.image.ImageCache;
import com.lorvetec.pjd.image.PhotoUrlUtil;
import com.lorvetec.pjd.session.ContextCallback;

import java.io.IOException;
import java.io.InputStream;

class AvatarUploadResultCallback extends ContextCallback {
    final UploadAvatarCallback parent;
    final InputStream stream;

    AvatarUploadResultCallback(final UploadAvatarCallback parent, Context context, InputStream stream) {
        super(context);
        this.parent = parent;
        this.stream = stream;
    }

    @Override
    public void onResult(Object result) throws IOException {
        String url = (String) result;
        String photoUrl = PhotoUrlUtil.toPhotoUrl(url, true);
        String key = PhotoUrlUtil.stripThumbSuffix(photoUrl);
        // Rewinds the stream so the cache gets the whole image after the upload has read it; a
        // stream without reset support throws IOException here.
        stream.reset();
        ImageCache.saveStream(key, stream);
        IoUtils2.closeQuietly(stream);
        // pendingPosition must still name the slot chosen before the upload began.
        parent.activity.albumView.setImage(photoUrl, parent.activity.pendingPosition);
        parent.activity.setResult(102);
    }
}
