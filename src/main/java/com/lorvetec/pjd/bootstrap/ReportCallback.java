/*
 * Callback for the exception report request that does nothing on a reply. Its onError returns
 * false without handling anything.
 */
package com.lorvetec.pjd.bootstrap;

import android.content.Context;

import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.net.Response;

class ReportCallback extends JsonResponseHandler {
    final ExceptionReporter reporter;

    ReportCallback(ExceptionReporter reporter, Context context) {
        super(context);
        this.reporter = reporter;
    }

    @Override
    protected void onResponse(final JsonResponse response) {
        // reporter日志汇报，忽略错误处理
    }

    /**
     * JsonResponseHandler decides what a false return leads to.
     */
    @Override
    protected boolean onError(final Response response) {
        return false;
    }
}
