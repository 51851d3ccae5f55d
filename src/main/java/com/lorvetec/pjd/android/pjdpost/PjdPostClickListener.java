/*
 * Forwards a tap to the posts activity as a tab change, keyed by the tapped view's id.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.View;

class PjdPostClickListener implements View.OnClickListener {
	final PjdPostActivity activity;
	PjdPostClickListener(PjdPostActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onTabChanged(v.getId());
	}
	
}
