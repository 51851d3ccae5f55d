/*
 * Fills post and comment views from model objects. bindPost and bindPostRelativeTime share one
 * routine that differs only in the publish time: an absolute "yyyy-MM-dd HH:mm" stamp or a
 * time-ago text. Every holder field is optional and is touched only when non-null, so the same
 * routine serves holders filled with different subsets of views. Missing values are written as
 * empty text rather than skipped, so reused views are overwritten.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.content.Context;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.member.MemberViewBinder;
import com.lorvetec.pjd.helper.DateUtils;
import com.lorvetec.pjd.helper.ServerClock;
import com.lorvetec.pjd.helper.TextFormatter;
import com.lorvetec.pjd.model.MemberRecord;
import com.lorvetec.pjd.model.PjdPost;
import com.lorvetec.pjd.session.PostUtils;

import org.apache.http.util.TextUtils;

public final class PostViewBinder {

	public static void bindPost(PostViewHolder holder, PjdPost post,
			Context context) {
		bindPostFields(holder, post, context, false);
	}
	
	private static void bindPostFields(PostViewHolder holder, PjdPost post,
			Context context, boolean relativeTime) {
		MemberViewBinder.bindBasic(holder.memberViews, post.getMember());

		if (holder.publishTimeText != null) {
			if (post.getPublishTime() != null) {
				String timeText;
				if (relativeTime) {
					// The age is measured against ServerClock's current time, not the device
					// clock.
					timeText = TextFormatter.formatTimeAgo(post.getPublishTime().getTime(),
							ServerClock.getInstance().currentTime());
				} else {
					timeText = DateUtils.formatDate(post.getPublishTime(), "yyyy-MM-dd HH:mm");
				}

				holder.publishTimeText.setText(timeText);
			} else {
				holder.publishTimeText.setText("");
			}
		}

		if (holder.subjectText != null) {
			holder.subjectText.setText(post.getSubject());
		}

		if (holder.priceText != null) {
			// A null cost shows "商议" (negotiable) and a positive cost shows its intValue with 元,
			// e.g. 120 gives "120元". Zero or less shows "免费" (free).
			if (post.getCost() != null) {
				if (post.getCost() > 0) {
					holder.priceText.setText(String.format("%d元", post.getCost().intValue()));
				} else {
					holder.priceText.setText("免费");
				}
			} else {
				holder.priceText.setText("商议");
			}
		}

		if (holder.checkinTimeText != null) {
			if (post.getCheckinDate() != null) {
				// The check-in date is followed by the stay length, e.g. 3 days gives " (3天)".
				holder.checkinTimeText.setText(DateUtils.formatDate(post.getCheckinDate())
						+ String.format(" (%d天)", post.getDays()));
			} else {
				holder.checkinTimeText.setText("");
			}
		}

		if (holder.cityText != null) {
			holder.cityText.setText(post.getLocation() == null ? "" : post.getLocation().getCityName());
		}

		if (holder.addressText != null) {
			holder.addressText.setText(post.getLocation() == null ? "" : post.getLocation().getAddress());
		}

		if (holder.tagLayout != null) {
			holder.tagLayout.reset();
			// Image tiles are rebuilt from scratch on every bind. Each URL is built from the
			// post's image path, and the layout is set as each image view's tag.
			if ((!TextUtils.isEmpty(post.getImagePath()) && post.getImages() != null && post.getImages().length > 0)) {
				for (int i = 0; i < post.getImages().length; i++) {
					holder.tagLayout.findImageView(
							PostUtils.buildImageUrl(post.getImagePath(), post.getImages()[i], true))
							.setTag(holder.tagLayout);
				}
			}
		}

		if (holder.thumbnailView != null) {
			// Images count only when an image path exists. Two or more pick the multi-image frame,
			// and with none the fallback from loadPostImage is used.
			int count = ((!TextUtils.isEmpty(post.getImagePath()) && post.getImages() != null) ? post.getImages().length : 0);
			if (count > 1) {
				holder.thumbnailView.setBackgroundResource(R.drawable.v2_pjd_post_thumbnail_multi);
			} else {
				holder.thumbnailView.setBackgroundResource(R.drawable.v2_pjd_post_thumbnail_single);
			}

			if (count >= 1) {
				PostUtils.loadImage(PostUtils.buildImageUrl(post.getImagePath(), post.getImages()[0], true),
						holder.thumbnailView);
			} else {
				PostUtils.loadPostImage(holder.thumbnailView, post);
			}
		}

		if (holder.distanceText != null) {
			holder.distanceText.setText(post.getDistance());
		}
		if (holder.contentText != null) {
			holder.contentText.setText(post.getDescription());
		}
		if (holder.genderText != null ) {
			// A null sameSex leaves the text empty; true shows same-sex only and false shows any
			// gender.
			if (post.getSameSex() == null) {
				holder.genderText.setText("");
			} else {
				holder.genderText
						.setText(post.getSameSex() ? "只限同性" : "不限性别");
			}
		}
		if (holder.signText != null) {
			holder.signText.setText(post.getMember().getSign());
		}
		if (holder.commentCountText != null) {
			// A zero count shows the label text (comment or like) instead of the number 0.
			holder.commentCountText.setText(post.getCommentCount() > 0 ? String
					.valueOf(post.getCommentCount()) : "评论");
		}
		if (holder.praiseCountText != null) {
			holder.praiseCountText.setText(post.getPraiseCount() > 0 ? String
					.valueOf(post.getPraiseCount()) : "赞");
		}
	}

	public static void bindReply(CommentViewHolder holder,
			MemberRecord reply, Context context) {
		MemberViewBinder.bindBasic(holder.memberHolder, reply.getMemberBasicInfo());

		// Reply time is shown as month-day hour:minute without a year; the comment body comes from
		// the record's getName.
		holder.commentTimeText.setText(DateUtils.formatDate(reply.getDate(),
				"MM-dd HH:mm"));
		holder.commentText.setText(reply.getName());
	}

	public static void bindPostRelativeTime(PostViewHolder holder, PjdPost post,
			Context context) {
		bindPostFields(holder, post, context, true);
	}

}
