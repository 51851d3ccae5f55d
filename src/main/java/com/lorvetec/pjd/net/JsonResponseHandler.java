package com.lorvetec.pjd.net;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * 接收JSON格式响应的应答处理器.
 * 
 */
public abstract class JsonResponseHandler extends ResponseHandler {
	public JsonResponseHandler(Context context) {
		super(context);
	}

	@Override
	protected final void handleResponse(Response response) throws IOException, JSONException {
		// A success that is not a JsonResponse throws ClassCastException here, which
		// ResponseHandler turns into an ErrorResponse.
		JsonResponse jresponse = (JsonResponse) response;
		AppLog.verbose("JSONExecutionResponseHandler, " + response.getData() + ", json result=" + jresponse.getJson());
		// Calls the abstract JsonResponse overload, not ResponseListener.onResponse, because the
		// static type is JsonResponse.
		onResponse(jresponse);
	}

	/**
	 * Override this method for process the successful response in JSON
	 * format.
	 * 
	 * @param response
	 *            the successful JSON response
	 */
	protected abstract void onResponse(JsonResponse response) throws IOException, JSONException;
}
