/*
 * Finishes the profile submission after the server accepts it. The upload stream is closed, the
 * server's avatar URL and update time are copied into the draft, and a newly picked avatar is
 * cached. The draft is then saved as the current member and navigation is reset.
 */
package com.lorvetec.pjd.android.login;

import android.content.Context;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.image.AvatarImages;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.api.MemberApi;
import com.lorvetec.pjd.helper.IoUtils2;

import org.json.JSONException;

class PublicCompleteSaveCallback
	extends JsonResponseHandler
{
	final PublicCompleteActivity activity;

	PublicCompleteSaveCallback(PublicCompleteActivity activity, Context context)
	{
		super(context);

		this.activity = activity;
	}

	@Override
	public void onResponse(JsonResponse response) throws JSONException
	{
		IoUtils2.closeQuietly(activity.memberInfo.getAvatarStream());
		MemberInfo serverMemberInfo = MemberApi
				.getMemberInfo((Response) response);
		activity.memberInfo.setAvatarUrl(serverMemberInfo
				.getAvatarUrl());
		activity.memberInfo.setUpdateTime(serverMemberInfo
				.getUpdateTime());

		if (activity.avatarBitmap != null)
		{
			// Runs after the URL and update time are copied, so the cache sees the server's
			// values.
			AvatarImages.cacheAvatar(activity.memberInfo);
		}

		activity.saveMemberInfo(activity.memberInfo);
		AppManager.getInstance().resetNavigator();
	}
}
