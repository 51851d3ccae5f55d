/*
 * Builds the message-centre rows, recycling each row view with a holder so its subviews are looked
 * up only when the row is first inflated. The avatar, display name, message preview, relative time
 * and unread badge are then filled from the slot at that position.
 */
package com.lorvetec.pjd.android.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.helper.DateUtils;
import com.lorvetec.pjd.image.AvatarImages;
import com.lorvetec.pjd.model.MessageSlot;
import com.lorvetec.pjd.session.FriendMessageUtil;
import com.lorvetec.pjd.widget.BaseListAdapter;

/**
 * Rows for the message centre. Each MessageSlot carries the partner, the latest message and, in
 * its index, the unread count.
 */
public class MessageCenterAdapter extends BaseListAdapter<MessageSlot> {
	private final LayoutInflater inflater;

	public MessageCenterAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageCenterViewHolder holder;
		// convertView is null only when the list has no recycled row to hand back; the new holder
		// is stored as the view's tag so that later reuse can skip the lookups.
		if (convertView == null) {
			holder = new MessageCenterViewHolder();
			convertView = inflater.inflate(R.layout.message_center_item, null);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.avatar);
			holder.nameText = (TextView) convertView.findViewById(R.id.nickName);
			holder.contentText = (TextView) convertView.findViewById(R.id.msgContent);
			holder.timeText = (TextView) convertView.findViewById(R.id.msgTime);
			holder.unreadText = (TextView) convertView.findViewById(R.id.unreadCount);
			convertView.setTag(holder);
		} else {
			holder = (MessageCenterViewHolder) convertView.getTag();
		}

		MessageSlot slot = getItemAt(position);
		AvatarImages.display(holder.avatarImage, slot.getMemberInfo());
		holder.nameText.setText(slot.getMemberInfo().getDisplayName());

		// A system message has no member id; its text is shown as it is.
		if (slot.getMemberInfo().getId() == null) {
			holder.contentText.setText(slot.getMessage().getContent());
		} else {
			holder.contentText.setText(FriendMessageUtil.getMessagePreview(slot.getMessage(), convertView.getContext()));
		}

		if (slot.getMessage().getDate() != null) {
			holder.timeText.setText(DateUtils.formatRelativeToNow(slot.getMessage().getDate()));
		} else {
			// Cleared explicitly because a recycled row may still show the time of its previous
			// slot.
			holder.timeText.setText(null);
		}

		// Counts above 99 show an ellipsis instead of digits, so 150 gives "…" and 7 gives "7"; a
		// count of zero or less hides the badge, which also resets a recycled row.
		if (slot.getIndex() > 0) {
			holder.unreadText.setText(slot.getIndex() > 99 ? "…" : String.valueOf(slot.getIndex()));
			holder.unreadText.setVisibility(View.VISIBLE);
		} else {
			holder.unreadText.setVisibility(View.GONE);
		}
		return convertView;
	}
}
