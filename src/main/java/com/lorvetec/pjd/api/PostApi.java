/*
 * Builds request parameters for the shared-post endpoints and turns their JSON replies into model
 * objects. Send methods fill RequestParams and pass them with an endpoint path to
 * ApiRequests.send, which hands the reply to the given listener. Parse methods read one JSON
 * object into a PjdPost, MemberRecord or TimeRecord. Missing keys mostly leave fields null or
 * unset rather than failing. buildPostParams and parsePost use the same field names, so a post
 * written by one can be read back by the other.
 */
package com.lorvetec.pjd.api;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.lorvetec.pjd.helper.DateUtils;
import com.lorvetec.pjd.helper.JsonUtils;
import com.lorvetec.pjd.helper.TextFormatter;
import com.lorvetec.pjd.location.MapRange;
import com.lorvetec.pjd.model.MemberRecord;
import com.lorvetec.pjd.model.PageCursor;
import com.lorvetec.pjd.model.PjdPost;
import com.lorvetec.pjd.model.TimeRecord;
import com.lorvetec.pjd.model2.RecordState;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.ResponseListener;
import com.lorvetec.pjd.session.MemberManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PostApi {

	/**
	 * The comment id is stored through setDuration and its text through setName, with line breaks
	 * normalized. The date is parsed only when updateTime is non-empty. Member info is read from
	 * the same object.
	 */
	public static MemberRecord parseComment(JSONObject json) throws JSONException {
		MemberRecord comment = new MemberRecord();
		comment.setDuration(json.optLong("commentId"));
		comment.setName(JsonUtils.optStringOrNull(json, "comments"));
		comment.setName(TextFormatter.normalizeLineBreaks(comment.getName()));
		String updateTime = JsonUtils.optStringOrNull(json, "updateTime");
		if (!TextUtils.isEmpty(updateTime)) {
			comment.setDate(DateUtils.parseDate(updateTime));
		}
		comment.setMemberBasicInfo(MemberApi.parseBasicInfo(json));
		return comment;
	}

	public static RequestParams buildPostParams(PjdPost post, MapRange range) {
		RequestParams pms = new RequestParams();
		pms.put("cityId", post.getLocation().getCityCode());
		// The subject goes out as remark; the notes go out as description.
		pms.put("remark", post.getSubject());
		// The check-in date goes out as text such as 2024-03-05; the cost goes out as -1 when
		// unset, which parsePost turns back into null.
		pms.put("checkInDate", DateFormat.format("yyyy-MM-dd", post.getCheckinDate().getTime()).toString());
		pms.put("days", String.valueOf(post.getDays()));
		pms.put("cost", post.getCost() == null ? -1d : post.getCost());
		pms.put("hotelAddress", post.getLocation().getAddress());
		pms.put("hotelLatitude", String.valueOf(post.getLocation().getLatitude()));
		pms.put("hotelLongitude", String.valueOf(post.getLocation().getLongitude()));
		// The map range bounds become lonMin/lonMax and latMin/latMax, with longitude1 and
		// latitude1 used as the minimums.
		pms.put("lonMin", String.valueOf(range.getLongitude1()));
		pms.put("lonMax", String.valueOf(range.getLongitude2()));
		pms.put("latMin", String.valueOf(range.getLatitude1()));
		pms.put("latMax", String.valueOf(range.getLatitude2()));
		pms.put("hotelName", post.getHotelName());
		// The boolean is sent as "1" or "0"; parsePost treats only 1 as true.
		pms.put("sameSex", post.getSameSex() ? "1" : "0");
		pms.put("description", post.getDescription());
		return pms;
	}

	public static void deleteShared(long sharedId, ResponseListener callback) {
		RequestParams pms = new RequestParams("sharedId", sharedId);
		ApiRequests.send("personal/delSharedV2", pms, callback);
	}

	public static void reportShared(long sharedId, String reportType, String comments, ResponseListener callback) {
		RequestParams pms = new RequestParams("sharedId", sharedId);
		pms.put("reportType", reportType);
		pms.put("comments", comments);
		ApiRequests.send("shared/report", pms, callback);
	}

	/**
	 * cancelLike picks the endpoint; both variants ask for 20 entries back.
	 */
	public static void likeShared(long sharedId, boolean cancelLike, ResponseListener callback) {
		RequestParams pms = new RequestParams("sharedId", sharedId);
		pms.put("getCount", 20);
		ApiRequests.send(cancelLike ? "shared/cancelGood" : "shared/good", pms, callback);
	}

	public static void canShareHotel(ResponseListener callback) {
		ApiRequests.send("shared/canSharedHotel", null, callback);

	}

	public static void getSharedHistory(PageCursor page, ResponseListener callback) {
		RequestParams pms = new RequestParams();
		// The window runs from the page number to the page number plus the page size, for example
		// 40 and 60 for page number 40 and size 20.
		pms.put("startCol", page.getPageNumber());
		pms.put("endCot", page.getPageNumber() + page.getPageSize());
		ApiRequests.send("personal/getSharedHistorysV2", pms, callback);
	}

	public static void postComment(MemberRecord comment, ResponseListener callback) {
		RequestParams pms = new RequestParams("sharedId", comment.getDuration());
		pms.put("comments", comment.getName());
		pms.put("getCount", 20);
		ApiRequests.send("shared/comment", pms, callback);
	}

	public static void getHotelInfo(RequestParams params, ResponseListener callback) {
		ApiRequests.send("hotel/infoRlsV2", params, callback);
	}

	/**
	 * Returns null when the reply has no "rows" key. Returns an empty array when "rows" is present
	 * but not an array.
	 */
	public static String[] parseRowStrings(JsonResponse response) throws JSONException {
		if (!response.getJson().has("rows")) {
			return null;
		}
		List<String> row = new ArrayList<String>();
		JSONArray rows = response.getJson().optJSONArray("rows");
		if (rows != null) {
			for (int i = 0; i < rows.length(); i++) {
				row.add(rows.getString(i));
			}
		}
		return row.toArray(new String[0]);
	}

	/**
	 * The shared id is stored through setStartTime. The date is set only when updateTime is
	 * non-empty.
	 */
	public static TimeRecord parseSharedInfo(JSONObject json) throws JSONException {
		TimeRecord shared = new TimeRecord();
		shared.setStartTime(json.optLong("sharedId"));
		String updateTime = JsonUtils.optStringOrNull(json, "updateTime");
		if (!TextUtils.isEmpty(updateTime)) {
			shared.setDate(DateUtils.parseDate(updateTime));
		}
		shared.setMemberBasicInfo(MemberApi.parseBasicInfo(json));
		return shared;
	}

	public static void getSharedDetail(long sharedId, boolean getAll, ResponseListener callback) {
		RequestParams pms = new RequestParams("sharedId", sharedId);
		pms.put("getCommentCount", 20);
		pms.put("getGoodCount", 20);
		pms.put("getGoodByMe", true);
		// isHistory is added only when true, so a false value never goes out. The endpoint then
		// depends on whether MemberManager reports syncing.
		if (getAll) {
			pms.put("isHistory", getAll);
		}
		ApiRequests.send(MemberManager.isSyncing() ? "guest/shared/getSharedDetail" : "hotel/getRlsInfoV2", pms, callback);
	}

	public static void getSharedList(PageCursor pc, ResponseListener callback) {
		ApiRequests.send("personal/getSharedsV2", null, callback);
	}

	public static PjdPost parsePost(JSONObject json) throws JSONException {
		PjdPost post = new PjdPost();
		// The post may be wrapped under "rlsInfo" or "row"; "rlsInfo" wins when both exist,
		// otherwise the object itself is read.
		if (json.has("rlsInfo")) {
			json = json.optJSONObject("rlsInfo");
		} else if (json.has("row")) {
			json = json.optJSONObject("row");
		}
		post.setId(json.optLong("sharedId"));
		post.setSubject(JsonUtils.optStringOrNull(json, "remark"));
		post.getLocation().setAddress(JsonUtils.optStringOrNull(json, "hotelAddress"));
		if (json.has("sharedCityName")) {
			post.getLocation().setCityName(JsonUtils.optStringOrNull(json, "sharedCityName"));
		} else {
			post.getLocation().setCityName(JsonUtils.optStringOrNull(json, "cityName"));
		}
		// Integer.MIN_VALUE marks a missing or non-numeric longitude. In that case neither
		// coordinate is set and the location keeps its defaults; latitude is read only when
		// longitude is present.
		double longitude = json.optDouble("hotelLongitude", Integer.MIN_VALUE);
		if (longitude > Integer.MIN_VALUE) {
			post.getLocation().setLongitude(longitude);
			post.getLocation().setLatitude(json.optDouble("hotelLatitude"));
		}
		post.setHotelName(JsonUtils.optStringOrNull(json, "hotelName"));
		String checkInDate = JsonUtils.optStringOrNull(json, "checkInDate");
		if (!TextUtils.isEmpty(checkInDate)) {
			post.setCheckinDate(DateUtils.parseDate(checkInDate));
		}
		post.setDays(JsonUtils.optIntOrNull(json, "days"));
		post.setCost(JsonUtils.optDoubleOrNull(json, "cost"));
		// A negative cost, such as the -1 sent for an unset cost, is read back as null.
		if (post.getCost() != null && post.getCost() < 0) {
			post.setCost(null);
		}
		Integer sameSex = JsonUtils.optIntOrNull(json, "sameSex");
		// sameSex is touched only when the key is present; 1 gives true and any other number gives
		// false.
		if (sameSex != null) {
			post.setSameSex(sameSex == 1);
		}
		String publishTime = JsonUtils.optStringOrNull(json, "publishTime");
		if (!TextUtils.isEmpty(publishTime)) {
			post.setPublishTime(DateUtils.parseDate(publishTime));
		}
		post.setDescription(JsonUtils.optStringOrNull(json, "description"));
		post.setDescription(TextFormatter.normalizeLineBreaks(post.getDescription()));
		post.setImagePath(JsonUtils.optStringOrNull(json, "folder"));
		String names = JsonUtils.optStringOrNull(json, "pictureNames");
		// A value such as "a.jpg,b.jpg" becomes two image names.
		if (!TextUtils.isEmpty(names)) {
			post.setImages(TextUtils.split(names, ","));
		}
		Integer isExpire = JsonUtils.optIntOrNull(json, "isExpire");
		// Only isExpire 2 marks the post Expired; other values leave the state as the model sets
		// it.
		if (isExpire != null && isExpire == 2) {
			post.setState(RecordState.Expired);
		}
		// This overwrites cityName in the JSON passed in so the member parser sees the user's
		// city. It must come after the location's city name was read above, or the post would get
		// the user's city.
		if (json.has("userCityName")) {
			json.put("cityName", json.opt("userCityName"));
		}
		post.setMember(MemberApi.parseBasicInfo(json));
		post.setCommentCount(json.optInt("commentCount"));
		post.setPraiseCount(json.optInt("goodCount"));
		return post;
	}

	public static List parsePostList(JSONObject json) throws JSONException {
		JSONArray items = null;
		// The first of these keys present wins, even if its value is not an array; in that case
		// items stays null and the result is empty.
		for (String key : new String[] { "rows", "hotelDetailList", "shareds", "sharedHistorys" }) {
			if (json.has(key)) {
				items = json.optJSONArray(key);
				break;
			}
		}
		List list;
		if (items == null) {
			// An empty reply yields the shared immutable empty list, so callers must not add to
			// it.
			list = Collections.emptyList();
		} else {
			list = new ArrayList<PjdPost>();
			for (int i = 0; i < items.length(); i++) {
				list.add(parsePost(items.getJSONObject(i)));
			}
		}
		return list;
	}
}
