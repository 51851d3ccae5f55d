/*
 * Static helpers for member, friend, blacklist and photo requests, and parsers for the member JSON
 * those requests return. Each request method fills RequestParams and passes them to
 * ApiRequests.send with a fixed endpoint path. On the parsing side, fillBasicInfo holds the shared
 * profile fields, parseBasicInfo and parseMemberInfo build on it, and the list parsers call them
 * for each row. Sex flags go through FlagConverter in both directions and birthdays through
 * DateUtils, so the write and read formats stay paired.
 */
package com.lorvetec.pjd.api;

import com.lorvetec.pjd.bootstrap.FlagConverter;
import com.lorvetec.pjd.model2.FriendStatus;
import com.lorvetec.pjd.helper.DateUtils;
import com.lorvetec.pjd.helper.JsonUtils;
import com.lorvetec.pjd.model.MemberBasicInfo;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model.PostCounter;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net.ResponseListener;
import com.loopj.android.http.RequestParams;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MemberApi {

	// ////////////////////////////////////////////////////////////////////////////////
	// 处理响应
	// ////////////////////////////////////////////////////////////////////////////////

	public static MemberInfo getMemberInfo(Response response)
			throws JSONException {
		// The cast throws ClassCastException if the response is not a JsonResponse.
		JSONObject json = ((JsonResponse) response).getJson();
		return parseMemberInfo(json);
	}

	public static String getUserPhoto(JsonResponse response)
			throws JSONException {
		JSONObject json = response.getJson();
		// getString throws JSONException when "userPhoto" is missing, unlike the opt-style reads
		// used elsewhere.
		return json.getString("userPhoto");
	}

	public static String getNickFirst(JSONObject json) {
		// Reads the same "nickFist" key that parseMemberInfo stores through setLetter.
		String nickFirst = JsonUtils.optStringOrNull(json, "nickFist");
		return nickFirst;
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// 发请求
	// ////////////////////////////////////////////////////////////////////////////////

	public static void blockUser(int userId, ResponseListener listener) {
		RequestParams params = new RequestParams("goalUserId", Integer.valueOf(userId));
		ApiRequests.send("hotel/putSbToBlack", params, listener);
	}

	public static void setFriendRemark(int userId, String title,
			ResponseListener listener) {
		RequestParams params = new RequestParams("goalUserId", Integer.valueOf(userId));
		params.put("remark", title);
		ApiRequests.send("hotel/setFriendRemark", params, listener);
	}

	public static void respondFriendRequest(int userId, boolean accept,
			String sayHello, ResponseListener listener) {
		RequestParams params = new RequestParams("goalUserId", Integer.valueOf(userId));
		// Accepting sends only the target id; otherwise the call becomes a friend invitation
		// carrying sayHello as authMsg.
		if (accept) {
			ApiRequests.send("hotel/agreeAsFriend", params, listener);
		} else {
			params.put("authMsg", sayHello);
			ApiRequests.send("hotel/inviteAsFriend", params,
					listener);
		}
	}

	public static void getBlackList(ResponseListener listener) {
		ApiRequests.send("personal/getBlackList", null, listener);
	}

	public static void removeFromBlackList(ResponseListener listener,
			int... userIds) {
		// Joins the ids with commas, so (3, 17) gives "3,17", and no ids gives an empty string.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < userIds.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(userIds[i]);
		}
		RequestParams params = new RequestParams("strBakUserId", sb.toString());
		ApiRequests.send("personal/delBlack", params, listener);
	}

	// userId、nickName、sign、sex、height、cityId、birth
	public static void saveMemberInfo(MemberInfo memberInfo,
			ResponseListener listener) {
		RequestParams params = new RequestParams("userId",
				memberInfo.getId());
		params.put("nickName", memberInfo.getNickname());
		params.put("sign", memberInfo.getSign());
		// formatFlag is the counterpart of the parseFlag used in fillBasicInfo, so the sex value
		// round-trips.
		params.put("sex", FlagConverter.formatFlag(memberInfo.getSex()));
		params.put("height", memberInfo.getHeight());
		params.put("cityId", memberInfo.getCityId());
		// The date is written with DateUtils.formatDate and read back by parseMemberInfo with
		// DateUtils.parseDate.
		params.put("birth", DateUtils.formatDate(memberInfo.getBirthday()));
		ApiRequests.send("personal/savePsnInfo", params, listener);
	}

	public static void getRecommendUserList(PostCounter condition,
			ResponseListener listener) {
		RequestParams params = new RequestParams();
		// A null condition sends no filters. kind carries the minimum age and count the maximum,
		// matching parseSearchCondition.
		if (condition != null) {
			params.put("minAge", condition.getKind());
			params.put("maxAge", condition.getCount());
			if (condition.getFlag() != null) {
				params.put("sex", FlagConverter.formatFlag(condition.getFlag()));
			}
		}
		ApiRequests.send("personal/getRecommendUserList", params,
				listener);
	}

	public static void uploadPhoto(InputStream inputStream, int isPublic,
			ResponseListener listener) {
		RequestParams params = new RequestParams();
		params.put("image", inputStream);
		// A negative value marks a private photo with no position. Zero or more marks it public
		// and sends the value as its position, so 2 gives isPublic=true and position=2.
		if (isPublic < 0) {
			// 私密照片
			params.put("isPublic", Boolean.valueOf(false));
		} else {
			// 公开照片

			params.put("isPublic", Boolean.valueOf(true));
			// 公开照片位置
			params.put("position", isPublic);
		}
		ApiRequests.send("user/photoUploadV21", params, listener);
	}

	public static void uploadAvatar(InputStream inputStream,
			ResponseListener listener) {
		RequestParams params = new RequestParams();
		params.put("image", inputStream);
		ApiRequests.send("account/avatarUpload", params, listener);
	}

	public static void deletePhoto(String fileName, ResponseListener listener) {
		RequestParams params = new RequestParams();
		params.put("fileName", fileName);
		ApiRequests.send("user/deletePhotoV21", params, listener);
	}

	public static void getUsersByMobiles(List<String> mobiles,
			ResponseListener listener) {
		RequestParams params = new RequestParams();
		for (String mobile : mobiles) {
			// add, rather than put, keeps every number under the repeated "mobiles[]" key instead
			// of replacing the previous one.
			params.add("mobiles[]", mobile);
		}
		ApiRequests.send("user/psnsByMobiles", params, listener);
	}

	private static void fillBasicInfo(JSONObject json, MemberBasicInfo mi)
			throws JSONException {
		mi.setId(JsonUtils.optIntOrNull(json, "userId"));
		mi.setNickname(JsonUtils.optStringOrNull(json, "nickName"));
		// The avatar fields change only when the key exists. A present but empty avatar sets
		// noAvatar to true; an absent key leaves both fields as they were.
		if (json.has("avatar")) {
			mi.setAvatarUrl(JsonUtils.optStringOrNull(json, "avatar"));
			mi.setNoAvatar(TextUtils.isEmpty(mi.getAvatarUrl()));
		}
		mi.setSign(JsonUtils.optStringOrNull(json, "sign"));
		mi.setLoginName(JsonUtils.optStringOrNull(json, "userNumber"));
		mi.setSex(FlagConverter.parseFlag(JsonUtils.optStringOrNull(json, "sex")));
		mi.setAge(JsonUtils.optIntOrNull(json, "age"));
		// "1" sets the flag true and any other value false; when the key is absent, the flag keeps
		// its default.
		if (json.has("onlyReceiveOppositeSexEms")) {
			mi.setOnlyReceiveSameSexMsg("1".equals(json
					.getString("onlyReceiveOppositeSexEms")));
		}
	}

	public static void setOnlyReceiveOppositeSex(boolean checked,
			ResponseListener listener) {
		RequestParams params = new RequestParams();
		// Uses the same "1"/"0" encoding that fillBasicInfo reads back.
		params.put("onlyReceiveOppositeSexEms", checked ? "1" : "0");
		ApiRequests.send("account/onlyReceiveOppositeSexEms", params, listener);
	}

	public static MemberBasicInfo parseBasicInfo(JSONObject json)
			throws JSONException {
		MemberBasicInfo mi = new MemberBasicInfo();
		fillBasicInfo(json, mi);
		return mi;
	}

	public static void deleteFriend(int friendId, ResponseListener listener) {
		RequestParams params = new RequestParams("friendId", Integer.valueOf(friendId));
		ApiRequests.send("personal/delFriend", params, listener);
	}

	public static void getFriendList(ResponseListener listener) {
		ApiRequests.send("user/getFrdList", null, listener);
	}

	public static void getUserByNumber(String oder, ResponseListener listener) {
		RequestParams params = new RequestParams("userNumber", oder);
		ApiRequests.send("user/psnDetailByUNV21", params, listener);
	}

	public static List<MemberBasicInfo> parseBasicInfoList(JSONObject json)
			throws JSONException {
		// A missing or non-array "rows" yields Collections.emptyList(), which is immutable, so
		// callers must not add to the result.
		JSONArray rows = json.optJSONArray("rows");
		List<MemberBasicInfo> list;
		if (rows == null) {
			list = Collections.emptyList();
		} else {
			list = new ArrayList<MemberBasicInfo>();
			for (int i = 0; i < rows.length(); i++) {
				MemberBasicInfo item = MemberApi
						.parseBasicInfo(rows.getJSONObject(i));
				list.add(item);
			}
		}
		return list;
	}

	public static void getUserDetail(int userId, ResponseListener listener) {
		RequestParams params = new RequestParams("userId", Integer.valueOf(userId));
		ApiRequests.send("user/psnDetailV21", params, listener);
	}

	public static void setPhotoPermission(String permission,
			ResponseListener listener) {
		RequestParams params = new RequestParams();
		params.put("photoPermission", permission);
		ApiRequests.send("user/setPhotoPermission", params, listener);
	}

	public static MemberInfo parseMemberInfo(JSONObject json)
			throws JSONException {
		// The profile may be wrapped under "userInfo" or "row"; "userInfo" is checked first. If
		// neither key is there, the object itself is read as the profile.
		if (json.has("userInfo")) {
			json = json.optJSONObject("userInfo");
		} else if (json.has("row")) {
			json = json.optJSONObject("row");
		}

		MemberInfo mi = new MemberInfo();
		fillBasicInfo(json, mi);
		mi.setRemarkName(JsonUtils.optStringOrNull(json, "remarkName"));
		mi.setLetter(JsonUtils.optStringOrNull(json, "nickFist"));
		String birth = JsonUtils.optStringOrNull(json, "birth");
		// The birthday is set only for a non-empty string, so a missing "birth" leaves it unset.
		if (!TextUtils.isEmpty(birth)) {
			mi.setBirthday(DateUtils.parseDate(birth));
		}
		mi.setHeight(JsonUtils.optIntOrNull(json, "height"));
		mi.setCityName(JsonUtils.optStringOrNull(json, "cityName"));
		mi.setCityId(JsonUtils.optIntOrNull(json, "cityId"));
		mi.setMobile(JsonUtils.optStringOrNull(json, "mobile"));
		// An empty photo array is stored even when "userPhotos" is not an array; when the key is
		// absent, photos are not set at all.
		if (json.has("userPhotos")) {
			List<String> list = new ArrayList<String>();
			JSONArray array = json.optJSONArray("userPhotos");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					list.add(array.optString(i));
				}
			}
			mi.setPhotos(list.toArray(new String[0]));
		}
		mi.setAlbumPrivacy(JsonUtils.optStringOrNull(json, "photoPermission"));
		// A missing "retaType" clears the friend status to null instead of passing a code to
		// fromCode.
		Integer retaType = JsonUtils.optIntOrNull(json, "retaType");
		if (retaType == null) {
			mi.setFriendStatus((FriendStatus) null);
		} else {
			mi.setFriendStatus(FriendStatus.fromCode(retaType.intValue()));
		}
		return mi;
	}

	public static void canChatWith(int userId, ResponseListener listener) {
		RequestParams params = new RequestParams("userId", Integer.valueOf(userId));
		ApiRequests.send("user/canChatWith", params, listener);
	}

	public static List<MemberInfo> parseFriendList(JSONObject json)
			throws JSONException {
		// The first of these keys that exists wins, in this order, and key records which one it
		// was for the per-row handling below.
		String[] keys = new String[] { "rows", "friendList", "blackList" };
		String key = null;
		JSONArray array = null;
		for (String k : keys) {
			if (json.has(k)) {
				array = json.optJSONArray(k);
				key = k;
				break;
			}
		}
		List<MemberInfo> list;
		if (array == null) {
			list = Collections.emptyList();
		} else {
			list = new ArrayList<MemberInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject row = array.getJSONObject(i);
				// friendList and blackList rows carry the id under friUserId or blackUserId. It is
				// copied into "userId" in place so that fillBasicInfo finds it; a missing id
				// becomes 0 through optInt.
				if ("friendList".equals(key)) {
					// 接口列表字段不统一，为解析到数据的对象做处理
					row.put("userId", row.optInt("friUserId"));
				} else if ("blackList".equals(key)) {
					row.put("userId", row.optInt("blackUserId"));
				}
				MemberInfo mi = MemberApi.parseMemberInfo(row);
				list.add(mi);
			}
		}
		return list;
	}

	public static void getPrivatePhotos(int userId, ResponseListener listener) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		ApiRequests.send("user/getPrivatePhotos", params, listener);
	}

	public static PostCounter parseSearchCondition(JSONObject json)
			throws JSONException {
		PostCounter sc = null;
		// Returns null when there is no "cond". Otherwise a missing minAge defaults to 0 and a
		// missing maxAge to 999.
		if (json.has("cond")) {
			sc = new PostCounter();
			JSONObject cond = json.getJSONObject("cond");
			sc.setFlag(FlagConverter.parseFlag(JsonUtils.optStringOrNull(cond, "sex")));
			sc.setKind(cond.optInt("minAge", 0));
			sc.setCount(cond.optInt("maxAge", 999));
		}
		return sc;
	}
}
