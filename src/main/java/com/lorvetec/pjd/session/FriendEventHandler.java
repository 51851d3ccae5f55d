/*
 * Turns friendship system messages into stored member state and UI events. handleFriendEvents
 * walks a received batch and advances the last system message id kept in user settings. It sorts
 * friend requests, approvals and profile changes into member lists that are written through
 * MemberRepository, and saves and posts the notifiable messages as a MessageItemArray. loadFriends
 * and toFriendItems wrap messages for display and attach a parsed MemberInfo to each friend
 * request. resetFriendSync clears stored system messages and rewrites the repository timestamp
 * from that same settings id.
 */
package com.lorvetec.pjd.session;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.helper.JsonUtils;
import com.lorvetec.pjd.image.AvatarImages;
import com.lorvetec.pjd.model.ChatMessage;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model.MessageItem;
import com.lorvetec.pjd.model.MessageItemArray;
import com.lorvetec.pjd.model.MessageSlot;
import com.lorvetec.pjd.model2.FriendStatus;
import com.lorvetec.pjd.model2.MessageType;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.api.MemberApi;
import com.lorvetec.pjd.history.MemberInfoRepository;
import com.lorvetec.pjd.history.MemberRepository;
import com.lorvetec.pjd.history.SystemMessageRepository;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class FriendEventHandler {
	/**
	 * 读取缓存的系统消息，并解析好友请求中的用户信息
	 */
	public static List loadFriends(int friendId) {
		// resolveMemberInfos casts every element to MessageSlot, so the repository must return
		// MessageSlot entries.
		List events = SystemMessageRepository.loadMessages(friendId);
		resolveMemberInfos(events);
		return events;
	}

	public static List toFriendItems(MessageItem[] source) {
		List events = new ArrayList();
		for (MessageItem m : source) {
			MessageSlot item = new MessageSlot();
			// Each source element must be a ChatMessage, or the cast throws ClassCastException.
			item.setMessage((ChatMessage) m);
			events.add(item);
		}

		resolveMemberInfos(events);

		return events;
	}

	/**
	 * 更新系统消息的同步位置
	 */
	public static void fetchFriendEvents() {
		// Passes the highest system message id recorded so far to MemberInfoRepository as its
		// timestamp.
		MemberInfoRepository.updateTimestamp(MemberManager.getUserSettings().getLastSystemMessageId());
	}

	/**
	 * 接收和保存系统消息
	 */
	public static void handleFriendEvents(List result) {
		List changedRequests = new ArrayList();
		List approvedFriends = new ArrayList();
		List changedProfiles = new ArrayList();

		// The blacklist is loaded once per batch and checked by member id for every friend
		// message.
		List blackList = MemberRepository.loadMemberRecords();

		long lastMessageId = 0;

		List friendEvents = new ArrayList();
		List notifyEvents = new ArrayList();
		for (MessageItem item : (List<MessageItem>) result) {
			try {
				// The highest id is taken before any parsing, so blacklisted items and items that
				// throw still advance it; ids 5, 9, 7 leave 9.
				if (lastMessageId < item.getId()) {
					lastMessageId = item.getId();
				}

				MessageType level = MessageType.fromType(item.getLevel());
				if (level == MessageType.FriendRequest || level == MessageType.FriendApprove || level == MessageType.FriendInfoChanged) {
					JSONObject jsonObject = new JSONObject(item.getBody());
					MemberInfo memberInfo = MemberApi.parseMemberInfo(jsonObject);

					if (level == MessageType.FriendRequest) {
						String authMsg = JsonUtils.optStringOrNull(jsonObject, "authMsg");
						if (!TextUtils.isEmpty(authMsg)) {
							// 好友请求附带的验证信息
							memberInfo.setAuthMsg(authMsg);
							// The title becomes the message content followed by the verification
							// text.
							item.setTitle(item.getContent() + authMsg);
						}
					}

					// Blacklisted senders are dropped here, so they are neither stored nor
					// notified.
					if (blackList.contains(memberInfo.getId()))
						continue;

					// Profile changes only update storage; requests and approvals are also saved
					// and posted as notifications.
					if (level != MessageType.FriendInfoChanged) {
						notifyEvents.add(item);
					}

					if (level == MessageType.FriendRequest) {
						changedRequests.add(memberInfo);
					} else if (level == MessageType.FriendApprove) {
						approvedFriends.add(memberInfo);
					} else if (level == MessageType.FriendInfoChanged) {
						// Content containing "delete" marks a removed friend, whose profile is
						// deleted; any other change saves the new profile and evicts that member's
						// cached avatar.
						if (item.getContent() != null && item.getContent().contains("delete")) {
							friendEvents.add(memberInfo);
						} else {
							changedProfiles.add(memberInfo);
							AvatarImages.removeAvatarCache(memberInfo.getId().intValue());
						}
					}
				} else {
					notifyEvents.add(item);
				}
			} catch (Exception e) {
				AppLog.error(e);
			}
		}
		// The stored id only moves forward, so an empty batch (lastMessageId 0) or a batch of
		// older ids leaves it unchanged.
		if (MemberManager.getUserSettings().getLastSystemMessageId() < lastMessageId) {
			MemberManager.getUserSettings().setLastSystemMessageId(lastMessageId);
		}

		if (changedRequests.size() > 0) {
			MemberRepository.setRelation(FriendStatus.WaitMeAccept, (MemberInfo[]) changedRequests.toArray(new MemberInfo[0]));
		}
		if (approvedFriends.size() > 0) {
			MemberRepository.deleteMembers((MemberInfo[]) approvedFriends.toArray(new MemberInfo[0]));
		}
		if (changedProfiles.size() > 0) {
			MemberRepository.saveProfiles((MemberInfo[]) changedProfiles.toArray(new MemberInfo[0]));
		}
		if (friendEvents.size() > 0) {
			for (MemberInfo member : (List<MemberInfo>) friendEvents) {
				MemberRepository.deleteProfile(member.getId().intValue());
			}
		}

		// Notifications are saved to the repository before the array event is posted.
		if (notifyEvents.size() > 0) {
			SystemMessageRepository.saveMessages(notifyEvents);
			MessageItemArray ma = new MessageItemArray((MessageItem[]) notifyEvents.toArray(new MessageItem[0]));
			AppManager.getInstance().postEvent(ma);
		}
	}

	/**
	 * Returns the last system message id, which resetFriendSync uses as the repository timestamp.
	 */
	public static long getLastSyncTime() {
		return MemberManager.getUserSettings().getLastSystemMessageId();
	}

	private static void resolveMemberInfos(List events) {
		for (MessageSlot event : (List<MessageSlot>) events) {
			// Only friend requests get member info; a body that fails to parse is logged and that
			// slot keeps no member info.
			if (event.getMessage().getLevel() == MessageType.FriendRequest.getType()) {
				try {
					JSONObject json = new JSONObject(event.getMessage().getBody());
					MemberInfo info = MemberApi.parseMemberInfo(json);
					event.setMemberInfo(info);
				} catch (JSONException e) {
					AppLog.error(e);
				}
			}
		}
	}

	/**
	 * Clears the stored system messages, then re-applies the stored id as the sync timestamp.
	 */
	public static void resetFriendSync() {
		SystemMessageRepository.clearSystemMessages();
		MemberInfoRepository.updateTimestamp(getLastSyncTime());
	}
}
