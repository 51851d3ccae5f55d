/*
 * When a submit returns, parses the member from the response, makes it MemberManager's current
 * member and then refreshes PersonalActivity.
 */
package com.lorvetec.pjd.android.personal;

import android.content.Context;

import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.api.MemberApi;

import org.json.JSONException;

class SubmitCallback extends JsonResponseHandler {

    final PersonalActivity activity;

    SubmitCallback(final PersonalActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(JsonResponse response) throws JSONException {
        // The current member is replaced first, so refreshProfile runs only after the new data is
        // stored.
        MemberManager.setCurrentMember(MemberApi.getMemberInfo(response));
        activity.refreshProfile();
    }

}
