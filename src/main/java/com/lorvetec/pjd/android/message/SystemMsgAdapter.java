/*
 * Builds rows for the system notice list from MessageSlot items. Recycled row views are reused
 * through a SystemMsgViewHolder kept in the view tag.
 */
package com.lorvetec.pjd.android.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.model2.MessageType;
import com.lorvetec.pjd.image.AvatarImages;
import com.lorvetec.pjd.model.MessageSlot;
import com.lorvetec.pjd.helper.DateUtils;
import com.lorvetec.pjd.widget.BaseListAdapter;

public class SystemMsgAdapter extends BaseListAdapter {
	private LayoutInflater inflater;

	public SystemMsgAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SystemMsgViewHolder holder;

		// A null convertView means a new row. It is inflated, its four views are found once, and
		// the holder is stored as the tag for later reuse.
		if (convertView == null) {
			holder = new SystemMsgViewHolder();
			convertView = inflater.inflate(R.layout.message_system_msg_item, null);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.avatar);
			holder.contentText = (TextView) convertView.findViewById(R.id.msgContent);
			holder.timeText = (TextView) convertView.findViewById(R.id.msgTime);
			holder.arrowImage = (ImageView) convertView.findViewById(R.id.rightArrow);
			convertView.setTag(holder);
		} else {
			holder = (SystemMsgViewHolder) convertView.getTag();
		}

		MessageSlot msg = (MessageSlot) getItemAt(position);
		
		AvatarImages.display(holder.avatarImage, msg.getMemberInfo());

		holder.contentText.setText(msg.getMessage().getContent());
		// A missing date sets the time text to null, so a recycled row does not keep the previous
		// item's time.
		if (msg.getMessage().getDate() != null) {
			holder.timeText.setText(DateUtils.formatRelativeToNow(msg.getMessage().getDate()));
		} else {
			holder.timeText.setText(null);
		}
		
		// The arrow shows only for friend requests, the same level that
		// SystemMsgActivity.handleMessageClick acts on; other rows hide it.
		if (msg.getMessage().getLevel() == MessageType.FriendRequest.getType()) {
			holder.arrowImage.setVisibility(View.VISIBLE);
		} else {
			holder.arrowImage.setVisibility(View.GONE);
		}

		return convertView;
	}
}
