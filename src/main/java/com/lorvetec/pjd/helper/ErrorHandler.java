/*
 * Turns a server Response into an error for the user. A response that carries a throwable is
 * passed to NetworkErrors; otherwise the response's own message is used, with a caller-supplied
 * default when that message is null or empty.
 */
package com.lorvetec.pjd.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorvetec.pjd.android.login.LoginActivity;
import com.lorvetec.pjd.net.ErrorResponse;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.widget.ToastHelper;

public final class ErrorHandler {

    private ErrorHandler() {

    }

    /**
     * A null response is allowed here and yields the default message.
     */
    public static String getErrorMessage(final Response response, final String defaultMessage) {
        if (response instanceof ErrorResponse) {
            ErrorResponse errorResponse = (ErrorResponse) response;
            final Throwable throwable = errorResponse.getThrowable();
            if (throwable != null) {
                return com.lorvetec.pjd.bootstrap.NetworkErrors.getErrorMessage(throwable);
            }
        }
        final String errorMessage = response == null ? null : response.getMessage();
        return !org.apache.http.util.TextUtils.isEmpty(errorMessage) ? errorMessage : defaultMessage;
    }

    public static void handleError(final Response response, final Context context) {
        handleError(response, context, "操作失败");
    }

    public static void handleError(final Response response, final Context context,
            final String defaultMessage) {
        // Code 1 means no logged-in user: the login screen opens, and the context is finished when
        // it is an Activity. getCode is called first, so response must not be null here.
        if (1 == response.getCode()) {
            // 用户没有登录
            final Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else {
            if (response instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) response;
                final Throwable throwable = errorResponse.getThrowable();
                if (throwable != null) {
                    // Returning here keeps the toast below from also showing for the same error.
                    com.lorvetec.pjd.bootstrap.NetworkErrors.showError(throwable, context);
                    return;
                }
            }
            final String errorMessage = response.getMessage();
            ToastHelper.showToast(!org.apache.http.util.TextUtils.isEmpty(errorMessage) ? errorMessage
                    : defaultMessage);
        }

    }

}
