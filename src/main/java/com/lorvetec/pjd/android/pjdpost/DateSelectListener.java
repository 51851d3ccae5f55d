/*
 * Passes a date chosen in the date picker to FilterDialog.setCheckinTime, which stores it in the
 * filter condition and shows it on the button.
 */
package com.lorvetec.pjd.android.pjdpost;

import com.lorvetec.pjd.widget.DateCallback;

import java.util.Date;

class DateSelectListener implements DateCallback {
    final FilterDialog dialog;

    DateSelectListener(FilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDateSelected(Date date) {
        dialog.setCheckinTime(date);
    }
}
