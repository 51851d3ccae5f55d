/*
 * Helpers for member lists: sends a remark update through UpdateFieldTask, and appends new members
 * to a list without repeating ids.
 */
package com.lorvetec.pjd.session;

import android.util.SparseArray;

import com.lorvetec.pjd.api.MemberApi;
import com.lorvetec.pjd.model.MemberInfo;

import java.util.List;

public final class MemberListUtils {

	public static void updateMemberField(int memberId, String text,
			final ContextCallback callback) {
		// The callback's context also serves as the task's context, so the callback must not be
		// null.
		MemberApi.setFriendRemark(memberId, text,
				new UpdateFieldTask(callback.getContext(), memberId, text, callback));
	}

	public static void mergeMembers(List<MemberInfo> currentMembers,
			List<MemberInfo> appendMembers) {
		// A null or empty append list leaves currentMembers untouched; currentMembers itself must
		// not be null.
		if (appendMembers == null || appendMembers.size() == 0) {
			return;
		}
		if (currentMembers.size() == 0) {
			// With an empty list, everything is appended, including repeated ids within
			// appendMembers.
			currentMembers.addAll(appendMembers);
		} else {
			SparseArray<MemberInfo> memberSet = new SparseArray<MemberInfo>(
					currentMembers.size());
			for (MemberInfo curUser : currentMembers) {
				memberSet.put(curUser.getId(), curUser);
			}
			for (MemberInfo newUser : appendMembers) {

				// Only ids already in currentMembers are filtered out. Two new members with the
				// same id are both added, since memberSet is not updated in the loop.
				if (memberSet.get(newUser.getId()) == null) {
					currentMembers.add(newUser);
				}
			}
		}
	}

}
