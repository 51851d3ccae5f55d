/*
 * Passes a tap in the system notice list to SystemMsgActivity.handleMessageClick with the
 * MessageSlot at that position. Negative positions are ignored.
 */
package com.lorvetec.pjd.android.message;

import android.view.View;
import android.widget.AdapterView;

import com.lorvetec.pjd.model.MessageSlot;

class SystemMsgItemClickListener implements AdapterView.OnItemClickListener {
	final SystemMsgActivity owner;

	SystemMsgItemClickListener(SystemMsgActivity activity) {
		owner = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (position >= 0) {
			MessageSlot item = (MessageSlot) owner.adapter.getItemAt(position);
			owner.handleMessageClick(item);
		}
	}
}
