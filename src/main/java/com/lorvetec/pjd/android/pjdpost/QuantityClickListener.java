/*
 * Steps the post's check-in day count up or down for the plus and minus buttons and keeps the text
 * field and both buttons' enabled states in line with it.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.View;

class QuantityClickListener implements View.OnClickListener {
    final PjdPostPublishActivity activity;

    QuantityClickListener(PjdPostPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideSoftKeyboard();
        int checkinDays = activity.post.getDays();
        // the number of days stays between 1 and 10
        if (v == activity.checkinDaysPlusButton) {
            if (checkinDays < 10)
                checkinDays++;
        } else {
            // Any view other than the plus button counts as minus.
            if (checkinDays > 1)
                checkinDays--;
        }

        activity.post.setDays(checkinDays);

        activity.checkinDaysEdit.setText(String.valueOf(checkinDays));
        // Reaching a limit disables that button, e.g. 9 plus gives 10 and greys out plus, while 1
        // greys out minus.
        activity.checkinDaysPlusButton
                .setEnabled(checkinDays < 10);
        activity.checkinDaysMinusButton
                .setEnabled(checkinDays > 1);
    }

}
