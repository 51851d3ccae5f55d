package com.lorvetec.pjd.android.message;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on the message list closes the keyboard and the emoticon and image panes.
 */
class ChatListItemClickListener implements AdapterView.OnItemClickListener {
	final PrivateMsgActivity activity;

	ChatListItemClickListener(PrivateMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.hidePanels();
	}
}
