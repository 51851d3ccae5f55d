/*
 * Opens the conversation for a tapped message-centre row by looking up its slot in the fragment's
 * adapter and handing it to openConversation; negative positions are ignored.
 */
package com.lorvetec.pjd.android.message;

import android.view.View;
import android.widget.AdapterView;

import com.lorvetec.pjd.model.MessageSlot;

class MessageCenterItemClickListener implements AdapterView.OnItemClickListener {
	final MessageCenterFragment owner;

	MessageCenterItemClickListener(MessageCenterFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= 0) {
			MessageSlot item = (MessageSlot) owner.adapter.getItemAt(position);
			owner.openConversation(item);
		}
	}
}
