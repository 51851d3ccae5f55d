/*
 * Static helpers for post lists and their images. They build image URLs, load images into views,
 * append posts without repeating keys, and gather the member objects of posts and records for one
 * MemberRepository.fillNicknames call each.
 */
package com.lorvetec.pjd.session;

import android.widget.ImageView;

import com.lorvetec.pjd.bootstrap.EnvConfig;
import com.lorvetec.pjd.bootstrap.SubjectResolver;
import com.lorvetec.pjd.history.MemberRepository;
import com.lorvetec.pjd.history.PostRepository;
import com.lorvetec.pjd.image.ImageLoaderManager;
import com.lorvetec.pjd.model.MemberRecord;
import com.lorvetec.pjd.model.PjdPost;
import com.lorvetec.pjd.model.TimeRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PostUtils {

	public static String buildImageUrl(String nickFirst, String url, boolean small){
		// Plain concatenation. For example, nickFirst "ab" and url "/x" with small set give the
		// configured base followed by "ab/x_s".
		return EnvConfig.productConfig.sharedHotelUrl + nickFirst + url + (small ? "_s" : "");
	}

	public static void loadPostImage(ImageView imageView, PjdPost post) {
		// SubjectResolver chooses the image URL for the post, and loading goes through the same
		// path as loadImage.
		String imgUrl = SubjectResolver.getInstance().getSubjectAsset(post);
		loadImage(imgUrl, imageView);
	}

	public static void setPostFavorite(PjdPost post, boolean flag) {
		PostRepository.savePost(post, flag);
	}

	public static void loadImage(String imgUrl, ImageView imageView) {
		ImageLoaderManager.display(imgUrl, imageView);
	}

	public static void markPostsRead(List<PjdPost> posts) {
		// Raw list of each post's member object, in post order, passed to fillNicknames in a
		// single call.
		List bases = new ArrayList();
		for (PjdPost post : posts) {
			bases.add(post.getMember());
		}
		MemberRepository.fillNicknames(bases);
	}

	public static void mergePosts(List<PjdPost> currentPosts,
			List<PjdPost> addPosts) {
		// A null or empty addPosts is ignored. An empty currentPosts takes every new post,
		// duplicates included.
		if (null == addPosts || addPosts.size() == 0) {
			return;
		}
		if (currentPosts.size() == 0) {
			currentPosts.addAll(addPosts);
		} else {
			Map<String, PjdPost> beforePosts = new HashMap<String, PjdPost>();
			for (PjdPost post : currentPosts) {
				beforePosts.put(post.getKey(), post);
			}
			for (PjdPost post : addPosts) {
				// Only keys present before the merge are skipped. Duplicate keys inside addPosts
				// are all appended.
				if (!beforePosts.containsKey(post.getKey())) {
					currentPosts.add(post);
				}
			}
		}
	}

	public static String[] stripThumbSuffix(String[] arrayNames) {
		List<String> imgs = new ArrayList<String>();
		for (String imgName : arrayNames) {
			// Example: "pic_s" becomes "pic", while "pic" is kept as is. A null entry throws.
			if (imgName.endsWith("_s")) {
				imgName = imgName.substring(0, imgName.length() - 2);
			}
			imgs.add(imgName);
		}
		return imgs.toArray(new String[0]);
	}

	public static void markNotificationsRead(List<MemberRecord> notificationUrls) {
		List bases = new ArrayList();
		for (MemberRecord notificationUrl : notificationUrls) {
			bases.add(notificationUrl.getMemberBasicInfo());
		}
		MemberRepository.fillNicknames(bases);
	}

	public static void markItemsRead(List<TimeRecord> timeRecords) {
		List bases = new ArrayList();
		for (TimeRecord timeRecord : timeRecords) {
			bases.add(timeRecord.getMemberBasicInfo());
		}
		MemberRepository.fillNicknames(bases);
	}
}
