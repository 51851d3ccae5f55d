package com.lorvetec.pjd.android.message;

import android.view.View;

import com.lorvetec.pjd.android.R;

import com.lorvetec.pjd.model.ContentSource;

/**
 * OK on the "确认重发该消息？" confirmation: the failed message is removed and sent again.
 */
class SendImageClickListener implements View.OnClickListener {
	final PrivateMsgActivity activity;
	final ContentSource message;

	SendImageClickListener(PrivateMsgActivity activity, ContentSource message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// The popup reports each close as a click too: only btnOk resends.
		if (v.getId() == R.id.btnOk) {
			activity.deleteMessage(message);
		}
	}
}
