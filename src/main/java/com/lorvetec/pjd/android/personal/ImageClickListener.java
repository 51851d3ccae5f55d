/*
 * Passes a clicked album image to PersonalActivity.openPhoto; it must be attached only to
 * ImageView instances or the cast throws ClassCastException.
 */
package com.lorvetec.pjd.android.personal;

import android.view.View;
import android.widget.ImageView;

class ImageClickListener implements View.OnClickListener {
    final PersonalActivity activity;

    ImageClickListener(final PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openPhoto((ImageView) v);
    }
}
