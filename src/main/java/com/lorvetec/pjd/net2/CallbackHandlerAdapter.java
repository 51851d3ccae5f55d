/*
 * Adapts a plain ResponseListener into a library response handler, so ApiClient can give any
 * listener to AsyncHttpClient and forward the parsed response to it.
 */
package com.lorvetec.pjd.net2;

import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net.ResponseListener;
import com.loopj.android.http.ResponseHandlerInterface;

public class CallbackHandlerAdapter extends BaseJsonHandler {
    private ResponseListener callback;

    private CallbackHandlerAdapter(ResponseListener callback) {
        this.callback = callback;
    }

    public static ResponseHandlerInterface wrap(ResponseListener callback) {
        // A listener that is already a handler, such as a BaseJsonHandler subclass, is used
        // directly. A null listener gets an adapter whose onResponse does nothing.
        if (callback instanceof ResponseHandlerInterface) {
            return (ResponseHandlerInterface) callback;
        } else {
            return new CallbackHandlerAdapter(callback);
        }
    }

    @Override
    public void onResponse(Response resp) {
        if (callback != null) {
            callback.onResponse(resp);
        }
    }
}
