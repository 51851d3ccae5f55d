/*
 * Long-click handler for the score text. It does nothing and returns false, leaving the event
 * unconsumed.
 */
package com.lorvetec.pjd.android.gold;

import android.view.View;

class GoldCenterLongClickListener implements View.OnLongClickListener {
	final GoldCenterActivity activity;

	GoldCenterLongClickListener(GoldCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		return false;
	}
}
