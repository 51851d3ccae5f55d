/*
 * Maps the checked radio button to a page. It finds `checkedId`'s position in
 * `MainActivity.tabIds` and passes it to `selectPage`; an id not in the array changes nothing.
 */
package com.lorvetec.pjd.android.home;

import android.widget.RadioGroup;

class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final MainActivity activity;

	TabCheckListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		for (int i = 0; i < activity.tabIds.length; i++) {
			if (activity.tabIds[i] == checkedId) {
				activity.selectPage(i);
				break;
			}
		}
	}
}
