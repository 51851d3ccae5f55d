/*
 * Helpers for friend chat records: preview text for a message, page-by-page deletion of a friend's
 * chat images before removing those records, and saving incoming messages after dropping those
 * from blacklisted members, then posting them as a ContentSourceArray event.
 */
package com.lorvetec.pjd.session;

import android.content.Context;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.common.SmileyUtil;
import com.lorvetec.pjd.image.ChatImages;
import com.lorvetec.pjd.model.ContentSource;
import com.lorvetec.pjd.model.ContentSourceArray;
import com.lorvetec.pjd.model2.ContentType;
import com.lorvetec.pjd.model2.SendState;
import com.lorvetec.pjd.history.MemberRepository;
import com.lorvetec.pjd.history.RecordRepository;

import java.util.List;

public final class FriendMessageUtil {
	/**
	 * 获取消息预览文字
	 */
	public static CharSequence getMessagePreview(ContentSource m, Context context) {
		if (m.getLevel() == ContentType.Image.getType()) {
			return "[图片]";
		}
		return SmileyUtil.getSpannable(context, m.getContent(), true);
	}

	/**
	 * 清空所有聊天图片，并清理聊天记录
	 */
	public static void clearImageMessages(int friendId) {
		// The cursor starts at Integer.MAX_VALUE and each page loads up to 1000 records from it.
		long lastMessageId = Integer.MAX_VALUE;
		List<ContentSource> events;
		while (lastMessageId > 0) {
			events = RecordRepository.loadRange(friendId, lastMessageId, 1000);

			for (ContentSource m : events) {
				if (m.getLevel() == ContentType.Image.getType()) {
					ChatImages.deleteChatImages(m);
				}
			}

			// A page shorter than 1000, including an empty one, ends the loop; otherwise the last
			// record's id becomes the next cursor. For example, pages of 1000 and then 340 records
			// take two passes.
			lastMessageId = events.size() < 1000 ? -1 : events.get(events.size() - 1).getId();
		}
		RecordRepository.removeByType(friendId);
	}
	
	/**
	 * 插入消息记录并更新界面
	 */
	public static void sendMessages(List<ContentSource> messages) { 
		// Filtering mutates the caller's list in place, and every remaining message is marked
		// SendState.Success before saving.
		removeBlockedMessages(messages);
		for (ContentSource m : messages) {
			m.setPriority(SendState.Success.getCode());
		}

		// A list left empty by the filter is neither saved nor posted, as with system messages.
		if (messages.size() > 0) {
			RecordRepository.saveAll(messages);
			ContentSourceArray ma = new ContentSourceArray(messages.toArray(new ContentSource[0]));
			AppManager.getInstance().postEvent(ma);
		}
	}

	private static void removeBlockedMessages(List<ContentSource> messages) {
		List<Integer> blockMembers = MemberRepository.loadMemberRecords();
		int i = 0;
		while (i < messages.size()) {
			// The index advances only when nothing is removed, because a removal shifts the next
			// element into slot i; getTotal is the value compared against the blocked ids.
			if (blockMembers.contains(messages.get(i).getTotal())) {
				messages.remove(i);
			} else {
				i++;
			}
		}
	}
}
