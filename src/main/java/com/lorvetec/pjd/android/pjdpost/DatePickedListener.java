/*
 * Receives the date chosen in the check-in picker, stores it on the post being published and shows
 * it on the check-in button, refusing days before today.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.text.format.DateFormat;

import com.lorvetec.pjd.helper.DateUtils;
import com.lorvetec.pjd.widget.DateCallback;
import com.lorvetec.pjd.widget.ToastHelper;

import java.util.Date;

class DatePickedListener implements DateCallback {
    final DatePickClickListener dateClickListener;

    DatePickedListener(DatePickClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    @Override
    public void onDateSelected(Date value) {
        // Today itself is accepted; only a day earlier than the current date shows the "cannot
        // choose a past date" toast and leaves the post unchanged.
        if (!DateUtils.isBeforeDay(value, new Date())) {
            dateClickListener.activity.post.setCheckinDate(value);
            dateClickListener.activity.checkinTimeButton
                    .setText(DateFormat.format("yyyy年MM月dd日",
                            dateClickListener.activity.post.getCheckinDate()));

        } else {
            ToastHelper.showToast("不能选择过去的日期");
        }
    }
}
