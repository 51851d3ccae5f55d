/*
 * Handler that keeps the last delivered Response for reading through getResult, which returns null
 * until a callback has run.
 */
package com.lorvetec.pjd.net2;

import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.ObjectResponse;
import com.lorvetec.pjd.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResultHandler extends BaseJsonHandler {
    private Response result;

    public Response getResult() {
        return result;
    }

    @Override
    protected Response parseResponse(String data) throws JSONException {
        // Unlike the base parser, this path neither stores the request URL nor syncs sysTime. A
        // parseJson override may return a Response, which is used as is, or any other object,
        // which is wrapped in an ObjectResponse.
        Object rst = parseJson(data);
        if (rst instanceof Response) {
            return (Response)rst;
        }
        else {
            return new ObjectResponse(rst);
        }
    }

    @Override
    public void onResponse(Response resp) {
        this.result = resp;
    }

    protected Object parseJson(String text) throws JSONException {
        Object json = new JSONObject(text);
        return new JsonResponse((JSONObject)json);
    }
}
