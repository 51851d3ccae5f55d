/*
 * Copies the server's avatar URL and thumbnail into the edited profile and stores it through
 * saveMemberInfo. If completingProfile is set it then resets the app navigator; otherwise it sets
 * result code 102 and shows a success toast.
 */
package com.lorvetec.pjd.android.personal;

import android.content.Context;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.api.MemberApi;
import com.lorvetec.pjd.widget.ToastHelper;

import org.json.JSONException;

/** Response handler for submitting the member profile. */
class SaveProfileCallback extends JsonResponseHandler {

    final PersonalEditActivity activity;

    SaveProfileCallback(final PersonalEditActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(JsonResponse response) throws JSONException {
        // Only the avatar fields come from the server copy; every other edited field is kept as
        // entered.
        MemberInfo saved = MemberApi.getMemberInfo(response);
        activity.editedInfo.setAvatarUrl(saved.getAvatarUrl());
        activity.editedInfo.setAvatarThumb(saved.getAvatarThumb());

        // The saved profile must hold the new avatar fields before it is stored, which is why the
        // copy comes first.
        activity.saveMemberInfo(activity.editedInfo);

        if (activity.completingProfile) {
            AppManager.getInstance().resetNavigator();
        } else {
            activity.setResult(102);
            ToastHelper.showToast("保存成功");
        }
    }

}
