/*
 * Holds the avatar, content, arrow and time views of one system notice row.
 */
package com.lorvetec.pjd.android.message;

import android.widget.ImageView;
import android.widget.TextView;

public class SystemMsgViewHolder {
	public ImageView avatarImage;
	public TextView contentText;
	public ImageView arrowImage;
	public TextView timeText;
}
