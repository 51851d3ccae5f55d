/*
 * Receives the date chosen in the picker and stores it as the draft's birthday, which satisfies
 * the birthday check. It also shows the date on the birthday button, formatted by DateUtils.
 */
package com.lorvetec.pjd.android.login;

import com.lorvetec.pjd.helper.DateUtils;
import com.lorvetec.pjd.widget.DateCallback;

import java.util.Date;

class PublicCompleteBirthdayListener
	implements DateCallback
{
	final PublicCompleteActivity activity;

	PublicCompleteBirthdayListener(PublicCompleteActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDateSelected(Date date)
	{
		activity.memberInfo.setBirthday(date);
		activity.birthdayButton.setText(DateUtils.formatDate(date));
	}
}
