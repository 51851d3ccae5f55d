/*
 * Clears one profile album slot once a delete returns: blanks the image at index in the album view
 * and nulls the same entry in the member's photo array, then sets result code 102.
 */
package com.lorvetec.pjd.android.personal;

import android.content.Context;

import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.session.ContextCallback;

class DeletePhotoCallback extends ContextCallback {
    final PersonalActivity activity;
    final int index;
    final MemberInfo info;

    DeletePhotoCallback(final PersonalActivity activity, Context context, int index, MemberInfo info) {
        super(context);
        this.activity = activity;
        this.index = index;
        this.info = info;
    }

    @Override
    public void onResult(Object result) {
        activity.albumView.setImage(null, index);
        // Writes into the array returned by getPhotos; an index outside it throws
        // ArrayIndexOutOfBoundsException.
        info.getPhotos()[index] = null;
        activity.setResult(102);
    }

}
