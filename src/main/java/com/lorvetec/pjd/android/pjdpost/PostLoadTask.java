/*
 * Parses a loaded post into the activity, fills in the author's nickname and the locally stored
 * collected flag, and records whether the current user praised it. It then seeds both the comment
 * and praise loaders from the same "row" object before asking the activity to refresh.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.content.Context;

import com.lorvetec.pjd.model.MemberBasicInfo;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.api.PostApi;
import com.lorvetec.pjd.history.MemberRepository;
import com.lorvetec.pjd.history.PostRepository;

import org.json.JSONException;
import org.json.JSONObject;

class PostLoadTask extends JsonResponseHandler {
    final PjdPostActivity activity;

    PostLoadTask(PjdPostActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponse(JsonResponse response) throws JSONException {
        activity.post = PostApi.parsePost(response.getJson());

        MemberRepository.fillNickname((MemberBasicInfo) activity.post.getMember());
        activity.post.setSynced(true);
        // The collected flag comes from the local collect table.
        activity.post.setCollected(PostRepository.isCollected(activity.post.getId()));

        activity.praised = response.getJson().getInt("goodByMe") > 0;

        // The same row object is reused: totalCount is set to the comment count for the comment
        // loader, then overwritten with the praise count for the praise loader, so each parse must
        // happen before the next put.
        JSONObject row = response.getJson().getJSONObject("row");
        row.put("totalCount", activity.post.getCommentCount());
        activity.commentLoader.parseResponse(row);
        row.put("totalCount", activity.post.getPraiseCount());
        activity.praiseLoader.parseResponse(row);
        activity.onPostRefreshed("post");
    }

    @Override
    protected boolean onError(Response error) {
        // 3: 帖子已删除
        if (error.getCode() == 3) {
            activity.deleted = true;
            MemberRepository.fillNickname((MemberBasicInfo) activity.post.getMember());
            activity.post.setCollected(PostRepository.isCollected(activity.post.getId()));
            activity.onPostRefreshed("post");
        }
        return false;
    }
}
