/*
 * Response backed by a JSONObject kept by reference, so code and message are read from it on each
 * call, while attached data is held separately.
 */
package com.lorvetec.pjd.net;

import com.lorvetec.pjd.helper.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON格式应答. code(int)与message(String)从JSON中读取, 完整的JSON可通过getJson()获取,
 * 附加数据可通过setData()/getData()存取.
 * 
 */
public class JsonResponse implements Response {
	private Object data;
	private JSONObject json;
	
	public JsonResponse(JSONObject jobj) {
		json = jobj;
	}
	
	@Override
	public String getMessage() {
		return getString("message");
	}
	
	public String getString(String key) {
		return JsonUtils.optStringOrNull(json, key);
	}
	
	public void setCode(int code2) {
		try {
			// The code is written into the same JSONObject, so it changes getCode and isSuccess
			// and is visible to anyone else holding that object.
			json.put("code", code2);
		} catch (JSONException e) {
		}
	}
	
	public void setData(Object data) {
		this.data = data;
	}

	@Override
	public int getCode() {
		// A missing or non-numeric code yields -1, so isSuccess is true only when the JSON carries
		// code 0.
		return json.optInt("code", -1);
	}
	
	public boolean isSuccess() {
		return getCode() == 0;
	}

	@Override
	public Object getData() {
		return data;
	}
	
	public JSONObject getJson() {
		return json;
	}
	
	@Override
	public String toString() {
		return json.toString();
	}
}
