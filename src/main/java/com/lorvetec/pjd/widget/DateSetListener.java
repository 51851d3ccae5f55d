/*
 * Passes the date picked in a DatePickerDialog to a DateCallback, and does nothing when the
 * callback is null.
 */
package com.lorvetec.pjd.widget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final DateCallback callback;
	final Calendar calendar;

	DateSetListener(DateCallback callback, Calendar calendar) {
		this.callback = callback;
		this.calendar = calendar;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		if (callback != null) {
			// The calendar is shared with DatePickerHelper, so the time of day stays that of the
			// initial date, or of the moment the picker opened.
			calendar.set(year, monthOfYear, dayOfMonth);
			callback.onDateSelected(calendar.getTime());

		}
	}

}
