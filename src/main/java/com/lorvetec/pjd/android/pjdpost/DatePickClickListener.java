/*
 * Closes the soft keyboard, then shows a date picker preset to the post's current check-in date; a
 * DatePickedListener handles the chosen date and reaches back to this activity.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.View;

import com.lorvetec.pjd.widget.DatePickerHelper;

class DatePickClickListener implements View.OnClickListener {
    final PjdPostPublishActivity activity;

    DatePickClickListener(PjdPostPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideSoftKeyboard();
        DatePickerHelper.showDatePicker(activity, new DatePickedListener(this),
                activity.post.getCheckinDate());
    }

}
