/*
 * Asks for confirmation before a resend. The tapped view's tag must hold the ContentSource, which
 * goes to the activity's confirmResend, and failures are reported through NetworkErrors.
 */
package com.lorvetec.pjd.android.message;

import android.view.View;

import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.model.ContentSource;

class ResendClickListener implements View.OnClickListener {
	final PrivateMsgAdapter owner;

	ResendClickListener(PrivateMsgAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
		try {
			ContentSource integration = (ContentSource) v.getTag();
			owner.activity.confirmResend(integration);
		} catch (Exception e) {
			NetworkErrors.showError(e, owner.activity);
		}
	}
}
