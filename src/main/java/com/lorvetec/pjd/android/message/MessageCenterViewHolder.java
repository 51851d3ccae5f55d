package com.lorvetec.pjd.android.message;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Subviews of one message centre row, filled once in MessageCenterAdapter.getView.
 */
class MessageCenterViewHolder {
	public ImageView avatarImage;
	public TextView nameText;
	public TextView contentText;
	public TextView timeText;
	public TextView unreadText;
}
