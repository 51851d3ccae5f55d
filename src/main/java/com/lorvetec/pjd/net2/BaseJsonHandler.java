/*
 * Base handler that decodes a text response body as a JSON object and delivers the result to its
 * own onResponse. onSuccess and onFailure are final. Each outcome, including a parse failure, is
 * posted through the library's postRunnable as a SuccessRunnable, ParseErrorRunnable or
 * HttpErrorRunnable. Subclasses change parsing by overriding parseResponse and receive results by
 * implementing onResponse.
 */
package com.lorvetec.pjd.net2;

import com.lorvetec.pjd.helper.DateUtils;
import com.lorvetec.pjd.helper.JsonUtils;
import com.lorvetec.pjd.helper.ServerClock;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net.ResponseListener;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonHandler extends TextHttpResponseHandler implements ResponseListener {

    public BaseJsonHandler() {
        this("UTF-8");
    }

    public BaseJsonHandler(String encoding) {
        super(encoding);
    }

    protected Response parseResponse(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        JsonResponse resp = new JsonResponse(json);
        // The request URL is stored as the response's data.
        resp.setData(getRequestUrl());

        // When the body has a sysTime field, its date is passed to ServerClock to sync with the
        // server's time.
        if (json.has("sysTime")) {
            Date date = DateUtils.parseDate(JsonUtils.optStringOrNull(json, "sysTime"));
            ServerClock.getInstance().syncTime(date);
        }

        return resp;
    }

    protected String getRequestUrl() {
        return this.getRequestURI() == null ? null : this.getRequestURI().toString();
    }

    @Override
    public final void onFailure(int httpstatus, Header[] headers, String data, Throwable err) {
        postRunnable(new HttpErrorRunnable(this, httpstatus, err));
    }

    @Override
    public final void onSuccess(int httpstatus, Header[] headers, String data) {
        try {
            Response resp = parseResponse(data);
            postRunnable(new SuccessRunnable(this, resp));
        } catch (Throwable e) {
            postRunnable(new ParseErrorRunnable(this, httpstatus, e));
        }
    }
}
