/*
 * Delivers a transport or HTTP failure to a BaseJsonHandler's onResponse. It arrives as an
 * ErrorResponse carrying the status and a RequestException that names the request URL.
 */
package com.lorvetec.pjd.net2;

import com.lorvetec.pjd.net.ErrorResponse;

class HttpErrorRunnable implements Runnable {
    final BaseJsonHandler handler;
    final int statusCode;
    final Throwable error;

    HttpErrorRunnable(BaseJsonHandler handler, int statusCode, Throwable error) {
        this.handler = handler;
        this.statusCode = statusCode;
        this.error = error;
    }

    @Override
    public void run() {
        handler.onResponse(new ErrorResponse(statusCode, new RequestException(handler.getRequestUrl(), error)));
    }

}
