/*
 * Static entry points for the signed-in member's session. Each remote action hands MemberApi a
 * task from this package, which applies the result locally and then reports to the caller's
 * callback. The member and its session score live in the user model from getUserSettings, and the
 * member id is also kept in AppPrefs as the auto-login uid. saveCurrentMember and resyncLocal
 * write the session score, and syncIfStale reads it to decide whether a server reload is due.
 */
package com.lorvetec.pjd.session;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.common.AppPrefs;
import com.lorvetec.pjd.android.common.entity.User;
import com.lorvetec.pjd.api.MemberApi;
import com.lorvetec.pjd.history.MemberInfoRepository;
import com.lorvetec.pjd.history.MemberRepository;
import com.lorvetec.pjd.history.SystemMessageRepository;
import com.lorvetec.pjd.helper.NumberParser;
import com.lorvetec.pjd.image.ImageCache;
import com.lorvetec.pjd.image.ImageType;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model.MemberScoreState;
import com.lorvetec.pjd.model.MemberScoreView;
import com.lorvetec.pjd.model.MessageItem;
import com.lorvetec.pjd.model2.FriendStatus;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.widget.LoadingDialog;

import java.io.InputStream;

public final class MemberManager {
	/**
	 * Only read and written through setSyncing and isSyncing; nothing in this class checks it.
	 */
	private static boolean syncing = false;


	/**
	 * 移除当前登录用户的指定好友
	 */
	public static void removeMember(final int memberId,
			final FlaggedCallback callback) {
		// The member id travels to UpdateCountTask as its count, so on success that id goes to
		// MemberRepository.deleteProfile.
		MemberApi.deleteFriend(memberId, new UpdateCountTask(
				callback.getContext(), callback, memberId));
	}

	private static void syncLastMsgId(User localUser) {
		// use the newer of the stored and the latest known message id
		long lastMsgId = (localUser == null ? 0 : localUser.getLastMsgId());
		// A null user starts from 0. For example, a stored id of 40 with a latest message id of 55
		// yields 55.
		MessageItem lastMsg = SystemMessageRepository.loadLatestMessage();
		if (lastMsg != null) {
			if (lastMsgId < lastMsg.getId()) {
				lastMsgId = lastMsg.getId();
			}
		}
		getUserSettings().setLastSystemMessageId(lastMsgId);
	}

	
	/**
	 * 批量黑名单
	 */
	public static void markAsRead(FlaggedCallback callback, int... ids) {
		MarkIdsTask task = new MarkIdsTask(callback.getContext(), callback, ids);
		MemberApi.removeFromBlackList(task, ids);
	}

	public static void syncIfStale(final ContextCallback callback) {
		long now = System.currentTimeMillis();
		MemberScoreView model = getUserSettings();
		// Skips the reload within one hour (3,600,000 ms) of the session score. A score of 0 is
		// always far older, so the reload runs.
		if (Math.abs(Math.abs(now - model.getSessionScore())) < 1 * 60 * 60
				* 1000) {
			LoadingDialog.dismissDialog();
			if (callback != null) {
				try {
					// onResult declares IOException, so callback errors are logged here instead of
					// escaping.
					callback.onResult(false);
				} catch (Exception ex) {
					AppLog.error(ex);
				}
			}
			return;
		}
		// The callback may be null; ReloadMemberTask checks for that before calling it.
		MemberApi.getUserDetail(getLocalUserId(), new ReloadMemberTask(
				(callback == null ? null : callback.getContext()), callback));
	}
	

	public static void setCurrentMember(final MemberInfo member) {
		// A session score of 0 forces the next syncIfStale to reload from the server.
		saveCurrentMember(member, false); // save without score
	}

	
	/**
	 * add member 2 friend
	 */
	public static void setCurrentMemberAsync(final MemberInfo curUser,
			final FlaggedCallback callback) {
		applyRelation(curUser, true, null, callback);
	}
	
	/**
	 * process friend apply
	 */
	public static void setCurrentMemberWithStatus(final MemberInfo member,
			final String greeting, final FlaggedCallback callback) {
		applyRelation(member, false, greeting, callback);
	}
	
	private static void applyRelation(final MemberInfo target,
			boolean addModel, String greeting, final FlaggedCallback callback) {
		// When not adding, accept becomes true only if the stored copy is WaitMeAccept. A member
		// missing from the repository keeps it false.
		boolean accept = addModel;
		if (!accept) {
			final MemberInfo database = MemberRepository.loadMember(target
					.getId());
			if (database != null) {
				accept = database.getFriendStatus() == FriendStatus.WaitMeAccept;
			}
		}
		MemberApi.respondFriendRequest(target.getId(), accept, greeting,
				new AddFriendTask(callback.getContext(), callback,
						accept, target));
	}
	
	public static void uploadPhoto(InputStream fis, int position,
			final ContextCallback callback) {
		MemberApi.uploadPhoto(fis, position,
				new UploadPhotoTask(callback.getContext(), position, callback));
	}

	
	
	public static void uploadAvatar(InputStream fis,
			final ContextCallback callback) {
		MemberApi.uploadAvatar(fis, new SaveUserIdTask(
				callback.getContext(), callback));
	}

	
	public static void uploadAvatarDefault(InputStream in, ContextCallback callback) {
		// Position -1 uses the photo endpoint, while UploadPhotoTask leaves the photo array
		// untouched.
		uploadPhoto(in, -1, callback);
	}
	public static void removePhoto(String url, final int position,
			final ContextCallback callback) {
		String prefix = ImageCache.prefixOf(ImageType.UserPhoto);
		// Example: prefix followed by "a.jpg" sends "a.jpg". A URL without the prefix is sent
		// unchanged.
		if (url.startsWith(prefix)) {
			url = url.substring(prefix.length());
		}
		MemberApi.deletePhoto(url, new ClearPhotoTask(
				callback.getContext(), position,  callback, url));
	}
	
	public static void setSyncing(boolean mSyncing) {
		MemberManager.syncing = mSyncing;
	}

	public static boolean isSyncing() {
		return syncing;
	}
	
	public static void setNotificationFlag(final boolean flag,
			final FlaggedCallback callback) {
		MemberApi.setOnlyReceiveOppositeSex(flag, new SetFlagTask(
				callback.getContext(), flag, callback));
	}

	public static boolean isFriend(int memberId) {
		return MemberRepository.isFriend(memberId);
	}

	public static MemberScoreView getUserSettings() {
		return AppManager.getInstance().getUserModel();
	}
	
	static void saveCurrentMember(MemberInfo member, boolean refreshed) {
		// The cast fails if the user model is not a MemberScoreState.
		final MemberScoreState modelMan = (MemberScoreState) getUserSettings();
		modelMan.setMemberInfo(member);
		// The uid is only overwritten for a positive id. A null member keeps the previous uid.
		if (member != null && member.getId() != null && member.getId() > 0) {
			AppPrefs.setAutoLoginUid(String.valueOf(member.getId()));
		}
		// true stamps the current time, so syncIfStale waits an hour; false forces the next
		// reload.
		if (refreshed) {
			modelMan.setSessionScore(System.currentTimeMillis());
		}else{
			
			modelMan.setSessionScore(0);
		}

		// 更新本地数据库记录
		MemberInfoRepository.saveMemberInfo(MemberManager
				.getCurrentMember());
	}
	
	public static void removeFriend(final MemberInfo member,
			final FlaggedCallback callback) {
		MemberApi.blockUser(member.getId(), new DeleteFriendTask(callback.getContext(), callback, member));
	}
	
	public static boolean isBlacklisted(int memberId){
		return MemberRepository.isBlacklisted(memberId);
	}
	
	public static MemberInfo getCurrentMember() {
		return getUserSettings().getMemberInfo();
	}

	public static int getLocalUserId() {
		return NumberParser.parseInt(AppPrefs.getAutoLoginUid());
	}
	
	/**
	 * 从本地数据库恢复当前登录用户
	 */
	public static void resyncLocal() {
		int curLocalId = getLocalUserId();
		// Without a positive stored id nothing runs, not even the message id sync.
		if (curLocalId > 0) {
			User user = MemberInfoRepository
					.loadCurrentMemberRow();
			MemberScoreState state = (MemberScoreState) getUserSettings();
			// A stored row replaces the member and zeroes the score, forcing a reload. Without a
			// row, only the id is set on the member already held.
			if (user != null) {
				state.setMemberInfo(MemberInfoRepository
						.toMemberInfo(user));
				state.setSessionScore(0);
			} else {
				state.getMemberInfo().setId(curLocalId);
			}
			syncLastMsgId(user);
		}
	}
	

	public static void applyLocalState() {
		User localUser = MemberInfoRepository
				.loadCurrentMemberRow();
		syncLastMsgId(localUser);
	}
	

	/**
	 * 用户是否已成功登录
	 * 
	 * @return boolean
	 */
	public static boolean hasActiveMember() {
		try {
			MemberScoreView model = getUserSettings();
			// A positive last login time and a member with a positive id are both required. Any
			// exception counts as not logged in.
			if (model != null && model.getLastLoginTime() > 0
					&& getCurrentMember() != null
					&& getCurrentMember().getId() != null
					&& getCurrentMember().getId() > 0) {
				return true;
			}
		} catch (Exception ex) {
		}
		return false;
	}
	
	/**
	 * 当前会话是否超过30分钟
	 * 
	 * @return boolean
	 */
	public static boolean isStale() {
		long now = System.currentTimeMillis();
		long logTime = getUserSettings().getLastLoginTime();
		// 30 minutes is 1,800,000 ms. The absolute value also treats a future login time as stale.
		return Math.abs(now - logTime) > 1000 * 60 * 30;
	}

	public static void clearSession() {
		((MemberScoreState) getUserSettings()).reset();
		// The stored user id is cleared along with the in-memory state.
		AppPrefs.setAutoLoginUid(null);
	}

}
