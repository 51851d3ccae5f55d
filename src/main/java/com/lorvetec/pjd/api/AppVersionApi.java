/*
 * Builds the app version-check request and maps its JSON reply onto a DraftRecord. checkAppVersion
 * copies device and app details from an ExtendedInfo into request parameters and sends them at
 * once through ApiRequests.sendNow. parseAppVersion reads the reply, and the JSON keys land on
 * DraftRecord setters with unrelated names: for example, "appUrl" is stored as the title and
 * "newestAppVersion" as the count.
 */
package com.lorvetec.pjd.api;

import com.lorvetec.pjd.model.DraftRecord;
import com.lorvetec.pjd.model.ExtendedInfo;
import com.lorvetec.pjd.model.LinkItem;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.net.ResponseListener;
import com.lorvetec.pjd.helper.JsonUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppVersionApi {

	/**
	 * Numeric fields are read with optInt, so a missing key becomes 0; string fields go through
	 * JsonUtils.optStringOrNull.
	 */
	public static DraftRecord parseAppVersion(JSONObject json) {
		DraftRecord info = new DraftRecord();
		info.setCount(json.optInt("newestAppVersion"));
		info.setSubtitle(JsonUtils.optStringOrNull(json, "newestVersionName"));
		info.setRank(json.optInt("indexAdVersion"));
		info.setTitle(JsonUtils.optStringOrNull(json, "appUrl"));
		info.setNote(JsonUtils.optStringOrNull(json, "upgradeTip"));
		info.setContent(JsonUtils.optStringOrNull(json, "upgrade"));

		// "indexAdImages" arrives as a string that holds a JSON array, so it is parsed a second
		// time here; when it is empty or missing, the tags are never set.
		String images = JsonUtils.optStringOrNull(json, "indexAdImages");
		if (!TextUtils.isEmpty(images)) {
			List<LinkItem> list = new ArrayList<LinkItem>();
			try {
				JSONArray obj = new JSONArray(images);
				for (int i = 0; i < obj.length(); i++) {
					JSONObject item = obj.getJSONObject(i);
					LinkItem linkItem = new LinkItem();
					// In each element, "image" goes to the url and "url" goes to the label.
					linkItem.setUrl(JsonUtils.optStringOrNull(item, "image"));
					linkItem.setLabel(JsonUtils.optStringOrNull(item, "url"));
					list.add(linkItem);
				}
			} catch (JSONException e) {
				// A parse failure is only logged, and the items read before it are still stored
				// below, so the tag list can be partial.
				AppLog.error(e);
			}
			info.setTags(list);
		}
		return info;
	}

	/**
	 * extra and userId are sent only when present; manual carries isEnabled as a boolean and
	 * serial carries getLocation.
	 */
	public static void checkAppVersion(ExtendedInfo extInfo, ResponseListener listener) {
		// app/androidVersion?appVersion=&channel=&deviceModel=&extra=&indexAdVersion=&manual=&sdkVersion=&serial=&userId
		RequestParams params = new RequestParams();
		params.put("appVersion", extInfo.getAppVersion());
		params.put("channel", extInfo.getChannel());
		params.put("deviceModel", extInfo.getTitle());
		params.put("serial", extInfo.getLocation());
		if (!TextUtils.isEmpty(extInfo.getContent())) {
			params.put("extra", extInfo.getContent());
		}
		params.put("indexAdVersion", extInfo.getLevel());
		params.put("manual", Boolean.valueOf(extInfo.isEnabled()));
		params.put("sdkVersion", extInfo.getStatus());
		if (extInfo.getTopicId() != null) {
			params.put("userId", extInfo.getTopicId());
		}
		ApiRequests.sendNow("app/androidVersion", params, listener);
	}

}
