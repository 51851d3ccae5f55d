/*
 * Renders posts for whichever tab the adapter was last set to, using one of three row layouts.
 * Each row is inflated once and its child views are cached in a PostViewHolder. PostViewBinder
 * then fills those views for every position. Image galleries in rows send their clicks back
 * through onClick to the item click listener, so tapping images opens the same post as tapping the
 * row.
 */
package com.lorvetec.pjd.android.mypjd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.pjdpost.PostViewBinder;
import com.lorvetec.pjd.android.pjdpost.PostViewHolder;
import com.lorvetec.pjd.model.PjdPost;
import com.lorvetec.pjd.widget.BaseListAdapter;
import com.lorvetec.pjd.widget.HorizontalImageGallery;

public class MyPjdAdapter extends BaseListAdapter implements View.OnClickListener {
	/**
	 * Tab type: 0 published, 1 collection, 2 history. It doubles as the view type, so it must stay
	 * below getViewTypeCount.
	 */
	private int tabType = 0;
	private LayoutInflater inflater;
	private AdapterView.OnItemClickListener itemClickListener;

	private int layoutId;

	public MyPjdAdapter(Context context, int tabType) {
		inflater = LayoutInflater.from(context);
		setTabType(tabType);
	}

	/**
	 * Since getItemViewType returns this value, rows built under an earlier tab type go into a
	 * separate recycle pool and are not reused for the new layout.
	 */
	public void setTabType(int tabType) {
		this.tabType = tabType;
		if (this.tabType == 1) {
			layoutId = R.layout.mypjd_item_my_collection;
		} else if (this.tabType == 2) {
			layoutId = R.layout.mypjd_item_my_history;
		} else {
			layoutId = R.layout.mypjd_item_my_publish;
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		itemClickListener = l;
	}

	@Override
	public int getItemViewType(int position) {
		return tabType;
	}

	@Override
	public int getViewTypeCount() {
		// One view type per tab; the tab values 0 to 2 all fit.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PostViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			holder = new PostViewHolder();
			convertView.setTag(holder);

			// Only the collection layout shows the post's member, so only it looks up the avatar,
			// sex, age, name and sign views.
			if (tabType == 1) {
				// member item
				holder.memberViews.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
				holder.memberViews.sexView = (ImageView) convertView.findViewById(R.id.sex);
				holder.memberViews.ageView = (TextView) convertView.findViewById(R.id.age);
				holder.memberViews.nameView = (TextView) convertView.findViewById(R.id.nickName);
				holder.memberViews.signView = (TextView) convertView.findViewById(R.id.sign);
			}

			// post item
			holder.subjectText = (TextView) convertView.findViewById(R.id.subject);
			holder.priceText = (TextView) convertView.findViewById(R.id.amount);
			holder.publishTimeText = (TextView) convertView.findViewById(R.id.publishTime);
			holder.checkinTimeText = (TextView) convertView.findViewById(R.id.checkinTime);

			holder.cityText = (TextView) convertView.findViewById(R.id.city);
			holder.addressText = (TextView) convertView.findViewById(R.id.checkinAddress);

			// Collection rows show a single thumbnail. The other tabs get a clickable gallery
			// whose row and image clicks both come back to onClick.
			if (tabType == 1) {
				holder.thumbnailView = (ImageView) convertView.findViewById(R.id.postThumbnail);
			} else {
				HorizontalImageGallery gallery;
				gallery = (HorizontalImageGallery) convertView.findViewById(R.id.imageGallery);
				gallery.setOnClickListener(this);
				gallery.setOnImageClickListener(this);
				gallery.setClickable(true);
				holder.tagLayout = gallery;
			}

			if (tabType != 1) {
				holder.commentCountText = (TextView) convertView.findViewById(R.id.commentCount);
				holder.praiseCountText = (TextView) convertView.findViewById(R.id.praiseCount);
			}
		} else {
			holder = (PostViewHolder) convertView.getTag();
		}

		PjdPost post = (PjdPost) getItemAt(position);
		PostViewBinder.bindPost(holder, post, convertView.getContext());
		// Stores the row position on the gallery so that onClick can tell which post was tapped.
		if (holder.tagLayout != null) {
			((HorizontalImageGallery) holder.tagLayout).setTag(position);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		HorizontalImageGallery gallery;
		if (v instanceof ImageView) {
			Object tag = v.getTag();
			gallery = (HorizontalImageGallery) tag;
		} else {
			gallery = (HorizontalImageGallery) v;
		}
		// An image view carries its gallery as its tag, and the gallery carries its row position.
		// Adding one offsets the single header that ItemClickListener subtracts, so position 0
		// maps back to item 0.
		int index = (Integer) gallery.getTag();
		itemClickListener.onItemClick(null, null, index + 1, 0);
	}
}
