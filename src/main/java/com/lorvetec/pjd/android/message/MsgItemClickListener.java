/*
 * Handles a tap on a message's content view. The ContentSource stored in the view's tag goes to
 * the adapter's showImagePager, and any exception is shown through NetworkErrors.
 */
package com.lorvetec.pjd.android.message;

import android.view.View;

import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.model.ContentSource;

class MsgItemClickListener implements View.OnClickListener {
	final PrivateMsgAdapter owner;

	MsgItemClickListener(PrivateMsgAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
		try {
			ContentSource integration = (ContentSource) v.getTag();
			owner.showImagePager(integration);
		} catch (Exception e) {
			NetworkErrors.showError(e, owner.activity);
		}
	}
}
