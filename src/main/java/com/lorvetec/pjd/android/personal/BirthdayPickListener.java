/*
 * Applies a date chosen in the picker to the profile being edited, storing it in editedInfo and
 * showing it on the birthday button as formatted by DateUtils.
 */
package com.lorvetec.pjd.android.personal;

import java.util.Date;

import com.lorvetec.pjd.helper.DateUtils;
import com.lorvetec.pjd.widget.DateCallback;

class BirthdayPickListener implements DateCallback {

    final PersonalEditActivity activity;

    BirthdayPickListener(final PersonalEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(Date date) {
        activity.editedInfo.setBirthday(date);
        activity.birthButton.setText(DateUtils.formatDate(date));
    }

}
