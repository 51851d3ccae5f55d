/*
 * Fills the message-centre list from two local stores and sends taps to the matching chat screen.
 * loadConversations clears the adapter, adds the newest system entry if there is one and then all
 * stored conversations, toggles the empty prompt and posts a NullableCount on the event bus. It
 * runs on resume, on onViewReady once the adapter exists, and on the two main-thread bus events,
 * which are received only between onStart and onStop.
 */
package com.lorvetec.pjd.android.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.history.RecordRepository;
import com.lorvetec.pjd.history.SystemMessageRepository;
import com.lorvetec.pjd.model.ContentSourceArray;
import com.lorvetec.pjd.model.MessageItemArray;
import com.lorvetec.pjd.model.MessageSlot;
import com.lorvetec.pjd.model.NullableCount;
import com.lorvetec.pjd.widget.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Message centre tab: the latest system message on top, then one row per chat partner, newest
 * first. The list is rebuilt from the local store whenever the tab shows or a message arrives.
 */
public class MessageCenterFragment extends BaseFragment {
	private ListView listView;
	private View emptyPrompt;
	MessageCenterAdapter adapter;

	/**
	 * The row standing for all system messages, or null when there are none.
	 */
	MessageSlot systemEntry;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.message_center, container, false);

		listView = (ListView) rootView.findViewById(R.id.lvConversations);
		emptyPrompt = rootView.findViewById(R.id.emptyPrompt);
		adapter = new MessageCenterAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MessageCenterItemClickListener(this));

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		loadConversations();
	}

	@Override
	public void onViewReady() {
		// The adapter is null until onCreateView has run, so loading is skipped before that.
		if (adapter != null) {
			loadConversations();
		}
	}

	@SuppressWarnings("unchecked")
	final void loadConversations() {
		// A failure in either store is shown through NetworkErrors instead of propagating out of
		// the lifecycle or event callback.
		try {
			adapter.getItems().clear();
			systemEntry = SystemMessageRepository.loadLatestEntry();
			if (systemEntry != null) {
				adapter.getItems().add(systemEntry);
			}
			List conversations = RecordRepository.loadAll();
			if (conversations != null) {
				adapter.getItems().addAll(conversations);
			}
			adapter.notifyDataSetChanged();
			// The count includes the system row, so the prompt shows only when both stores are
			// empty.
			emptyPrompt.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			listView.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);

			// Messages read in a conversation change the tab badge too.
			EventBus.getDefault().post(new NullableCount());
		} catch (Exception e) {
			NetworkErrors.showError(e, getActivity());
		}
	}

	public void onEventMainThread(ContentSourceArray array) {
		loadConversations();
	}

	public void onEventMainThread(MessageItemArray items) {
		loadConversations();
	}

	void openConversation(MessageSlot slot) {
		// The system row is recognised by reference to the slot stored at the last load and opens
		// the system message list; every other row passes its member under the key pjd_MEMBER.
		if (slot == systemEntry) {
			openActivity(SystemMsgActivity.class);
		} else {
			Bundle bundle = new Bundle();
			bundle.putParcelable("pjd_MEMBER", slot.getMemberInfo());
			openActivity(PrivateMsgActivity.class, bundle);
		}
	}
}
