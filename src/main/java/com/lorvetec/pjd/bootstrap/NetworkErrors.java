/*
 * Turns exceptions from network requests into messages for the user and sorts them as network or
 * other errors. A RequestException is unwrapped one level to its cause before matching on type.
 * showError logs the exception, then toasts the message from getErrorMessage. getRootCause walks
 * the whole cause chain.
 */
package com.lorvetec.pjd.bootstrap;

import android.content.Context;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.TextUtils;

import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.net2.NoNetworkException;
import com.lorvetec.pjd.net2.RequestException;
import com.lorvetec.pjd.widget.ToastHelper;

/**
 * 网络错误
 *
 */
public final class NetworkErrors {

    /**
     * msg starts as the outer exception's message, so unmatched types keep it even when a
     * RequestException was unwrapped. Example: a RequestException wrapping a
     * SocketTimeoutException gives the request-timeout text.
     */
    public static String getErrorMessage(Throwable ex) {
        String msg = ex.getMessage();
        if (ex instanceof RequestException) {
            Throwable cause = ((RequestException) ex).getCause();
            if (cause != null) {
                ex = cause;
            }
        }

        if (ex instanceof ConnectTimeoutException) {
            msg = "连接超时";
        } else if (ex instanceof SocketTimeoutException) {
            msg = "请求超时";
        } else if (ex instanceof ConnectException) {
            msg = "服务不可用，请稍后再试";
        } else if (ex instanceof HttpResponseException) {
            // An HTTP error uses the unwrapped exception's own message, and "Not Found" becomes
            // the service-unavailable text.
            msg = ex.getMessage();
            if ("Not Found".equals(msg)) {
                msg = "请求的服务不可用";
            }
        }

        // When no text is found, the simple class name of the unwrapped exception is shown
        // instead, for example "SSLException".
        if (TextUtils.isEmpty(msg)) {
            msg = ex.getClass().getSimpleName();
        }
        return msg;
    }

    public static void showError(Throwable ex, Context context) {
        AppLog.error(ex);
        ToastHelper.showToast(NetworkErrors.getErrorMessage(ex));
    }

    /**
     * Follows getCause until it is null or repeats a cause already seen, so a cycle can't loop
     * forever. A caused by B caused by C gives C; the cycle A to B to A gives B.
     */
    public static Throwable getRootCause(Throwable ex) {
        Throwable root = null;
        List<Throwable> causes = new ArrayList<Throwable>();
        root = ex;
        causes.add(root);
        while (root.getCause() != null && !causes.contains(root.getCause())) {
            root = root.getCause();
            causes.add(root);
        }
        return root;
    }

    public static boolean isNetworkError(Throwable error) {
        boolean result = false;

        if (error instanceof RequestException) {
            Throwable realError = ((RequestException) error).getCause();
            if (realError != null) {
                error = realError;
            }

        }

        // ConnectException is a SocketException, so it counts as a network error too.
        if (error instanceof SocketException || error instanceof SocketTimeoutException
                || error instanceof SSLException || error instanceof ConnectTimeoutException
                || error instanceof HttpResponseException || error instanceof NoNetworkException) {
            result = true;
        }

        if (!result) {
            // 消息中包含UnknownHostException的错误也视为网络错误
            if (error.getMessage() != null && error.getMessage().contains("UnknownHostException")) {
                result = true;
            }
        }

        return result;
    }
}
