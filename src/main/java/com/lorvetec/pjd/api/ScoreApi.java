/*
 * Fetches the member's score summary and parses its reply. One JSON object becomes a PageInfo
 * whose generic fields carry sign-in data, and whose items are MessageRecord score entries parsed
 * from "rows".
 */
package com.lorvetec.pjd.api;

import com.lorvetec.pjd.helper.DateUtils;
import com.lorvetec.pjd.helper.JsonUtils;
import com.lorvetec.pjd.model.MessageRecord;
import com.lorvetec.pjd.model.PageInfo;
import com.lorvetec.pjd.net.ResponseListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScoreApi {

	/**
	 * scoreValue is stored as priority, type as rank and content as text; missing numbers become
	 * 0.
	 */
	public static MessageRecord parseScore(JSONObject json) {
		MessageRecord score = new MessageRecord();
		score.setDate(DateUtils.parseDate(JsonUtils.optStringOrNull(json, "scoreTime")));
		score.setPriority(json.optInt("scoreValue", 0));
		score.setRank(json.optInt("type", 0));
		score.setText(JsonUtils.optStringOrNull(json, "content"));
		return score;
	}

	public static void getScoreSummary(boolean autoSignIn, ResponseListener callback) {
		RequestParams pms = new RequestParams();
		pms.put("autoSignIn", autoSignIn);
		// Asks the server for the latest 10 score entries along with the summary.
		pms.put("scoreCount", 10);
		ApiRequests.send("personal/scoreSummary", pms, callback);
	}

	public static List parseScoreList(JSONObject json) throws JSONException {
		List list = new ArrayList();
		JSONArray rows = json.optJSONArray("rows");
		if (rows != null) {
			for (int i = 0; i < rows.length(); i++) {
				list.add(parseScore(rows.getJSONObject(i)));
			}
		}
		return list;
	}

	/**
	 * The PageInfo fields are reused: page holds the auto sign-in score, pageSize the consecutive
	 * days, total the current score, count the next sign-in score and hasMore whether today's
	 * sign-in is done.
	 */
	public static PageInfo parseSignInInfo(JSONObject json) throws JSONException {
		PageInfo pi = new PageInfo();
		pi.setPage(json.optInt("autoSignInScore", 0));
		pi.setPageSize(json.optInt("continueSignInDays", 0));
		pi.setTotal(json.optInt("currentScore", 0));
		pi.setCount(json.optInt("nextSignInScore", 0));
		pi.setHasMore(json.optBoolean("todaySignIned", false));
		pi.setItems(parseScoreList(json));
		return pi;
	}
}
