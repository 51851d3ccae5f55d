/*
 * Handler for the score summary request. `onResponse` converts the JSON body into a `PageInfo` via
 * `ScoreApi.parseSignInInfo` and passes it to `GoldCenterActivity.bindData`. A `JSONException`
 * from parsing propagates out of `onResponse`.
 */
package com.lorvetec.pjd.android.gold;

import android.content.Context;

import com.lorvetec.pjd.api.ScoreApi;
import com.lorvetec.pjd.model.PageInfo;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class SignInCallback extends JsonResponseHandler {
	final GoldCenterActivity activity;

	SignInCallback(GoldCenterActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onResponse(JsonResponse response) throws JSONException {
		JSONObject json = response.getJson();
		PageInfo pi = ScoreApi.parseSignInInfo(json);
		activity.bindData(pi);
	}
}
