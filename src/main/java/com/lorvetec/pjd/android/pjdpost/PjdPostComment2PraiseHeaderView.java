/*
 * Draws the comment/praise tab strip with counts and forwards taps on either radio button to one
 * external listener. PjdPostActivity uses two of these, one inside the list adapter and one
 * floating, and keeps both in sync through checkTab.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.model.PjdPost;

public class PjdPostComment2PraiseHeaderView extends LinearLayout implements
		View.OnClickListener {

	private RadioButton commentRadio;
	private RadioButton praiseRadio;
	private RadioGroup radioGroup;
	private View.OnClickListener clickListener;

	public PjdPostComment2PraiseHeaderView(Context context) {
		super(context);
		initViews(context);
	}

	public PjdPostComment2PraiseHeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PjdPostComment2PraiseHeaderView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.pjd_post_item_comment_praise_header, this);

		commentRadio = (RadioButton) findViewById(R.id.rbComment);
		commentRadio.setOnClickListener(this);
		praiseRadio = (RadioButton) findViewById(R.id.rbPraise);
		praiseRadio.setOnClickListener(this);

		radioGroup = (RadioGroup) findViewById(R.id.rgComment2Praise);
	}

	/**
	 * The listener is detached while the group is checked from code, so selecting a tab
	 * programmatically forwards no click; finally restores it even if check throws.
	 */
	public void checkTab(int tabId) {
		View.OnClickListener onClickListener = clickListener;
		clickListener = null;
		try {
			radioGroup.check(tabId);
		} finally {
			clickListener = onClickListener;
		}
	}

	public void bindPost(PjdPost post) {
		// Counts come from the post itself, so bindPost must be called again whenever the post is
		// refreshed.
		commentRadio.setText("评论 " + post.getCommentCount());
		praiseRadio.setText("赞 " + post.getPraiseCount());
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}

	public void setRadioButtonOnClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
