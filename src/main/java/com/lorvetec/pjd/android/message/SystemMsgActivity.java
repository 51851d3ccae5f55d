/*
 * Shows system notices built from friend events. onCreate fills the list with up to 100 entries
 * from FriendEventHandler.loadFriends, then clears SystemMessageRepository. While the screen is
 * started, MessageItemArray events from EventBus are converted and put at the top, and the
 * repository is cleared again. The clear button resets friend sync and empties the list, and
 * tapping a friend request opens NewFriendsActivity.
 */
package com.lorvetec.pjd.android.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.android.personal.NewFriendsActivity;
import com.lorvetec.pjd.model2.MessageType;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.model.MessageItemArray;
import com.lorvetec.pjd.model.MessageSlot;
import com.lorvetec.pjd.session.FriendEventHandler;
import com.lorvetec.pjd.history.SystemMessageRepository;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SystemMsgActivity extends BaseActivity {
	private ListView listView;
	SystemMsgAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_system_msg);
		if (isFinishing()) {
			return;
		}
		
		this.listView = (ListView) findViewById(R.id.lvItems);
		
		this.listView.setOnItemClickListener(new SystemMsgItemClickListener(this));
		
		adapter = new SystemMsgAdapter(this);
		this.listView.setAdapter(adapter);
		
		this.loadRecentMessages();
		SystemMessageRepository.clearAll();
	}

	private void loadRecentMessages() {
		try {
			List messages = FriendEventHandler.loadFriends(100);
			adapter.getItems().addAll(messages);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			NetworkErrors.showError(e, this);
		}
	}
	
	public void onEventMainThread(MessageItemArray messages) {
		List list = FriendEventHandler.toFriendItems(messages.getItems());
		
		// Walking backwards while inserting at 0 keeps the order: [x, y] added over [z] puts y in
		// first, then x, giving [x, y, z].
		for (int i=list.size()-1;i>=0;--i) {
			adapter.getItems().add(0, list.get(i));
		}
		adapter.notifyDataSetChanged();
		
		SystemMessageRepository.clearAll();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The registration lasts only from onStart to onStop.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}
	
	public void onClearBtnClick(View v) {
		FriendEventHandler.resetFriendSync();
		this.adapter.getItems().clear();
		adapter.notifyDataSetChanged();
	}

	void handleMessageClick(MessageSlot item) {
		if (item.getMessage().getLevel() == MessageType.FriendRequest.getType()) {
			openActivity(NewFriendsActivity.class);
		}
	}
}
