package com.lorvetec.pjd.android.message;

import android.view.View;

import com.lorvetec.pjd.android.R;

/**
 * Receives the member popup's clicks. Once the peer is deleted as a friend or blacklisted, the
 * chat is closed.
 */
class FinishClickListener implements View.OnClickListener {
	final PrivateMsgActivity activity;

	FinishClickListener(PrivateMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnDeleteFriend || v.getId() == R.id.btnAddBlacklist) {
			activity.finish();
		}
	}
}
