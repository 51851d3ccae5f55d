/*
 * Handles the answer to a phone-contacts lookup. It parses the returned member list and runs it
 * through the activity's removeExistingFriends and attachContactNotes, the latter with the phone
 * map given at construction. It then appends the result to the adapter and notifies the list.
 */
package com.lorvetec.pjd.android.personal;

import android.content.Context;

import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.api.MemberApi;
import com.lorvetec.pjd.widget.ToastHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

class MobileContactsLoadTask extends JsonResponseHandler {
    final AddMobileContactsActivity activity;
    final Map phoneMap;

    MobileContactsLoadTask(AddMobileContactsActivity activity, Context context, Map phoneMap) {
        super(context);
        this.activity = activity;
        this.phoneMap = phoneMap;
    }

    @Override
    protected void onResponse(JsonResponse response) throws JSONException {
        List<MemberInfo> members = MemberApi.parseFriendList(response.getJson());
        activity.removeExistingFriends(members);
        activity.attachContactNotes(members, phoneMap);
        activity.adapter.getItems().addAll(members);
        activity.adapter.notifyDataSetChanged();
        // The size is read after the list was appended, so the toast tells whether anything was
        // added to the adapter.
        if (members.size() == 0) {
            ToastHelper.showToast("没有新联系人");
        }
    }
}
