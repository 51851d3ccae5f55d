/*
 * Groups the avatar, text, progress, retry and status views of one private chat row.
 */
package com.lorvetec.pjd.android.message;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class MsgViewHolder {
	public ImageView avatarImage;
	public TextView contentText;
	public ProgressBar progressBar;
	public ImageView retryImage;
	public ImageView statusImage;
}
