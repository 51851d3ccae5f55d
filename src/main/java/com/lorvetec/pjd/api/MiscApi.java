/*
 * Requests the hot-city list and reads city ids from its reply, and submits reports and feedback
 * text. The requests go through ApiRequests: the report uses sendNow, the others use send.
 */
package com.lorvetec.pjd.api;

import com.lorvetec.pjd.model.AccountNames;
import com.lorvetec.pjd.net.ResponseListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MiscApi {

	// ////////////////////////////////////////////////////////////////////////////////
	// 处理响应
	// ////////////////////////////////////////////////////////////////////////////////
	public static List<Integer> parseHotCityIds(JSONObject json)
			throws JSONException {
		// getJSONArray and getInt throw when a key is missing, so one bad entry fails the whole
		// parse. Ids keep the order of the reply.
		JSONArray cityArray = json.getJSONArray("cityList");
		List<Integer> cityIds = new ArrayList<Integer>();
		for (int i = 0; i < cityArray.length(); i++) {
			JSONObject city = cityArray.getJSONObject(i);
			cityIds.add(Integer.valueOf(city.getInt("cityId")));
		}
		return cityIds;
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// 发请求
	// ////////////////////////////////////////////////////////////////////////////////

	public static void getHotCityList(ResponseListener listener) {
		ApiRequests.send("city/getHotCityList", null, listener);
	}

	public static void sendReport(AccountNames report, ResponseListener listener) {
		RequestParams params = new RequestParams();
		// "md" is always "1"; the report's nickname goes to ov, its name to av and its remark to
		// msg.
		params.put("md", "1");
		params.put("ov", report.getNickname());
		params.put("av", report.getName());
		params.put("msg", report.getRemark());
		ApiRequests.sendNow("report/send", params, listener);
	}

	public static void sendIdea(String idea, ResponseListener listener) {
		RequestParams params = new RequestParams();
		params.put("content", idea);
		ApiRequests.send("setup/ideaSave", params, listener);
	}
}
