/*
 * Sends chat and system message requests and turns their JSON replies into ChatMessage lists.
 * parseMessageList finds the array under the first present key among rows, sysMsgList and
 * myDmsList, then parses each entry with parseMessage. parseMessages passes true and copies the
 * result into a mutable list; parseChatMessages passes false, which also reads sender and
 * recipient fields. sendMessage chooses the image endpoint with a file or the text endpoint with
 * content, based on the content type.
 */
package com.lorvetec.pjd.api;

import com.lorvetec.pjd.model2.ContentType;
import com.lorvetec.pjd.helper.JsonUtils;
import com.lorvetec.pjd.model.ChatMessage;
import com.lorvetec.pjd.model.ContentSource;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.ResponseListener;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageApi {

	// ////////////////////////////////////////////////////////////////////////////////
	// 处理响应

	public static String getUserId(JsonResponse response) {
		JSONObject json = response.getJson();
		return JsonUtils.optStringOrNull(json, "u");
	}

	public static List<ChatMessage> parseMessages(JSONObject json)
			throws JSONException {
		// parseMessageList can return an immutable empty list, so copying it here guarantees the
		// caller a list it can modify.
		List<ChatMessage> messages = parseMessageList(json, true);
		List<ChatMessage> messageList = new ArrayList<ChatMessage>();
		messageList.addAll(messages);
		return messageList;
	}

	private static List<ChatMessage> parseMessageList(JSONObject json,
			boolean parseMsgId) throws JSONException {
		String[] keys = new String[] { "rows", "sysMsgList", "myDmsList" };
		JSONArray array = null;
		for (String key : keys) {
			if (json.has(key)) {
				array = json.optJSONArray(key);
				break;
			}
		}
		List<ChatMessage> list;
		if (array == null) {
			list = Collections.emptyList();
		} else {
			list = new ArrayList<ChatMessage>();
			for (int i = 0; i < array.length(); i++) {
				ChatMessage cm = parseMessage(array.getJSONObject(i), parseMsgId);
				list.add(cm);
			}
		}
		return list;
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// 发请求

	public static void getSysMessageList(long lastMsgId,
			ResponseListener listener) {
		RequestParams params = new RequestParams();
		params.put("lastMsgId", lastMsgId);
		ApiRequests.send("news/getSysMsgList", params, listener);
	}

	public static void getMessageList(ResponseListener listener) {
		ApiRequests.send("m/g", null, listener);
	}

	public static void sendMessage(ContentSource sendObject,
			ResponseListener listener, File file) throws FileNotFoundException {
		RequestParams params = new RequestParams();
		params.put("fromName", sendObject.getName());
		params.put("toId", sendObject.getOrder());
		// Image messages upload the file and omit the content; for every other type, the text is
		// sent and the file argument is ignored.
		if (sendObject.getLevel() == ContentType.Image.getType()) {
			params.put("image", file);
		} else {
			params.put("content", sendObject.getContent());
		}
		if (sendObject.getLevel() == ContentType.Image.getType()) {
			ApiRequests.send("m/p", params, listener);
		} else {
			ApiRequests.send("m/s", params, listener);
		}
	}

	private static ChatMessage parseMessage(JSONObject json, boolean parseMsgId)
			throws JSONException {
		// Entries may wrap the message under "row"; otherwise the object itself is read.
		if (json.has("row")) {
			json = json.optJSONObject("row");
		}
		ChatMessage cm = new ChatMessage();
		cm.setRead(false);

		cm.setTitle(JsonUtils.optStringOrNull(json, "content"));
		// "time" is treated as epoch milliseconds, so a missing value becomes the epoch start.
		// "msgId" is stored through setTime.
		cm.setDate(new Date(json.optLong("time")));
		cm.setType(json.optInt("type"));
		cm.setTime(json.optLong("msgId"));
		cm.setParams(JsonUtils.optStringOrNull(json, "params"));
		// Sender and recipient fields are read only when parseMsgId is false, which is the
		// parseChatMessages path.
		if (!parseMsgId) {
			cm.setCount(json.optInt("fromId"));
			cm.setSummary(JsonUtils.optStringOrNull(json, "fromName"));
			cm.setSubType(json.optInt("toId"));

			// When getTotal is 0, the text from getContent is parsed as a JSON object whose type,
			// content and params replace the top-level values. Text that is not JSON throws
			// JSONException.
			if (cm.getTotal() == 0) {
				// 接口需要兼容
				JSONObject send = new JSONObject(cm.getContent());
				cm.setType(send.optInt("type"));
				cm.setTitle(JsonUtils.optStringOrNull(send, "content"));
				cm.setParams(JsonUtils.optStringOrNull(send, "params"));
			}

			if (cm.getTotal() > 0) {
				if (cm.getLevel() == ContentType.Image.getType()) {
					String title = cm.getContent();
					if (!TextUtils.isEmpty(title)) {
						// For image messages, everything from the first "?" on is cut off, so
						// "a.jpg?w=100" becomes "a.jpg"; a "?" at index 0 leaves the text
						// unchanged.
						if (title.indexOf("?") > 0) {
							cm.setTitle(title.substring(0, title.indexOf("?")));
						}
					}
				}
			}
		}

		return cm;
	}

	public static List<ChatMessage> parseChatMessages(JSONObject json)
			throws JSONException {
		List<ChatMessage> list = parseMessageList(json, false);
		return list;
	}
}
