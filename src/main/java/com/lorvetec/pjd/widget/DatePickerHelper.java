/*
 * Shows a date picker opened on the given date, or on today when it is null, and reports the
 * picked date to DateCallback through DateSetListener.
 */
package com.lorvetec.pjd.widget;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;

public final class DatePickerHelper {

	/**
	 * 显示日期选择对话框
	 * 
	 * @param context
	 */
	public static void showDatePicker(Context context, DateCallback callback,
			Date initialDate) {
		final Calendar currentCalendar = Calendar.getInstance();
		// Read before setTime, so this is always the current year, not the year of initialDate.
		int year = currentCalendar.get(Calendar.YEAR);
		if (initialDate != null) {
			currentCalendar.setTime(initialDate);
		}
		final Calendar calendar = currentCalendar;
		DatePickerDialog dialog = new DatePickerDialog(
				context,
				android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
				new DateSetListener(callback, calendar),
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

		// The calendar is changed only after the dialog has read its start values. The limits keep
		// the start date's month and day: the minimum uses year 1900 and the maximum uses ten
		// years past the current year, but no earlier than 2016.
		calendar.set(Calendar.YEAR, 1900);
		dialog.getDatePicker().setMinDate(calendar.getTime().getTime());
		calendar.set(Calendar.YEAR, Math.max(year + 10, 2016));
		dialog.getDatePicker().setMaxDate(calendar.getTime().getTime());
		dialog.setCancelable(true);
		dialog.show();
	}

}
