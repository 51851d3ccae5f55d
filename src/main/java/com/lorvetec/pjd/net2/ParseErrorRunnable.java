/*
 * Delivers a failure to parse a successful body to the handler's onResponse. It arrives as an
 * ErrorResponse with the HTTP status and a RequestException naming the request URL.
 */
package com.lorvetec.pjd.net2;

import com.lorvetec.pjd.net.ErrorResponse;

class ParseErrorRunnable implements Runnable {
    final BaseJsonHandler handler;
    final int statusCode;
    final Throwable error;

    ParseErrorRunnable(BaseJsonHandler handler, int statusCode, Throwable error) {
        this.handler = handler;
        this.statusCode = statusCode;
        this.error = error;
    }

    @Override
    public void run() {
        handler.onResponse(new ErrorResponse(statusCode, new RequestException(handler.getRequestUrl(), error)));
    }
}
