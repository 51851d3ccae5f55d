/*
 * Holds the views of one post row or post layout for PostViewBinder; any field may stay null and
 * the binder skips null fields, so a layout needs to provide only the views it shows.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetec.pjd.android.member.ProfileFieldsHolder;
import com.lorvetec.pjd.widget.ImageViewerCallbacks;

public class PostViewHolder {
	public final ProfileFieldsHolder memberViews = new ProfileFieldsHolder();
	public TextView publishTimeText;
	public TextView subjectText;
	public TextView priceText;
	public TextView checkinTimeText;
	public TextView cityText;
	public TextView addressText;
	public ImageViewerCallbacks tagLayout;
	public ImageView thumbnailView;
	public TextView distanceText;
	public TextView genderText;
	public TextView contentText;
	public TextView signText;
	public TextView commentCountText;
	public TextView praiseCountText;
}
