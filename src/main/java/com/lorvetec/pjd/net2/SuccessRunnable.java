/*
 * Delivers a Response that BaseJsonHandler.onSuccess has parsed to the handler's onResponse when
 * run.
 */
package com.lorvetec.pjd.net2;

import com.lorvetec.pjd.net.Response;

class SuccessRunnable implements Runnable {
    final BaseJsonHandler handler;
    final Response result;

    SuccessRunnable(BaseJsonHandler handler, Response result) {
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void run() {
        handler.onResponse(result);
    }
}
