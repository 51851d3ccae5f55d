/*
 * Renders a post's author, details, images and favorite checkbox, delegating field binding to
 * PostViewBinder through a PostViewHolder filled once in initViews. bind stores the PostHost that
 * supplies the post and receives clicks: avatar taps open the author's profile and checkbox taps
 * ask the host to toggle the favorite. bind must run before any click, since onClick uses the host
 * without a null check.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.model.PjdPost;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.widget.ImageViewFlowLayout;

import org.apache.http.util.TextUtils;

public class PjdPostPostView extends LinearLayout implements View.OnClickListener {

	PostHost listener;

	PostViewHolder holder;

	private CheckBox collectCheckBox;
	/**
	 * One shared listener handles taps on every image in the gallery.
	 */
	private View.OnClickListener clickListener = new ImageClickListener(this);

	public PjdPostPostView(Context context) {
		super(context);
		initViews(context);
	}

	public PjdPostPostView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PjdPostPostView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.pjd_post_item_post, this);

		holder = new PostViewHolder();
		holder.memberViews.avatarView = (ImageView) findViewById(R.id.avatar);
		holder.memberViews.avatarView.setOnClickListener(this);

		holder.memberViews.sexView = (ImageView) findViewById(R.id.sex);
		holder.memberViews.ageView = (TextView) findViewById(R.id.age);
		holder.memberViews.signView = (TextView) findViewById(R.id.sign);
		holder.memberViews.nameView = (TextView) findViewById(R.id.nickName);

		holder.subjectText = (TextView) findViewById(R.id.subject);
		holder.priceText = (TextView) findViewById(R.id.amount);
		holder.publishTimeText = (TextView) findViewById(R.id.publishTime);
		holder.checkinTimeText = (TextView) findViewById(R.id.checkinTime);
		holder.cityText = (TextView) findViewById(R.id.city);
		holder.addressText = (TextView) findViewById(R.id.checkinAddress);

		holder.tagLayout = (ImageViewFlowLayout) findViewById(R.id.imageGallery);
		holder.tagLayout.setOnImageClickListener(clickListener);
		
		holder.genderText = (TextView) findViewById(R.id.sexLimit);
		// The notes view shows the post description.
		holder.contentText = (TextView) findViewById(R.id.notes);

		collectCheckBox = (CheckBox) findViewById(R.id.chkCollect);
		collectCheckBox.setOnClickListener(this);
	}

	/**
	 * 刷新收藏按钮状态
	 */
	public void refreshCollectState() {
		// Safe to call before bind; nothing happens until a host is set.
		if (listener != null && collectCheckBox != null) {
			collectCheckBox.setChecked(listener.getPost().isCollected());
		}
	}

	public void bind(PostHost listener) {
		this.listener = listener;

		PjdPost post = listener.getPost();
		// the collect box is hidden on the user's own post
		if (MemberManager.getLocalUserId() != post.getMember().getId().intValue()) {
			collectCheckBox.setVisibility(View.VISIBLE);
			collectCheckBox.setChecked(post.isCollected());
		} else {
			collectCheckBox.setVisibility(View.GONE);
		}

		PostViewBinder.bindPost(holder, post, this.getContext());

		// Description and image views are only switched to visible here when there is content.
		if(!TextUtils.isEmpty(post.getDescription())){
			holder.contentText.setVisibility(View.VISIBLE);
		}
		if(post.getImages() != null && post.getImages().length > 0){
			((ImageViewFlowLayout)holder.tagLayout).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == holder.memberViews.avatarView) {
			listener.openMemberInfo(listener.getPost().getMember());
		} else if (v == collectCheckBox) {
			// The checkbox has already toggled itself by the time onClick runs; if the host
			// refuses, it is flipped back. Example: unchecked, tap makes it checked, the host
			// returns false, and it becomes unchecked again.
			if (!listener.onViewTouched(v)) {
				collectCheckBox.setChecked(!collectCheckBox.isChecked());
			}
		}
	}

}
