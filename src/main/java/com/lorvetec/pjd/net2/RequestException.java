/*
 * Unchecked wrapper that appends a context string, such as a request URL, to its cause's message.
 */
package com.lorvetec.pjd.net2;

public class RequestException extends RuntimeException {

    private final String context;

    public RequestException(String context, Throwable cause) {
        super(buildMessage(context, cause), cause);
        this.context = context;
    }

    private static String buildMessage(String context, Throwable cause) {
        if (context == null) {
            return cause.getMessage();
        }
        if (cause.getMessage() == null) {
            return cause.getClass().getSimpleName() + " [" + context + "]";
        }
        else {
            return cause.getMessage() + " [" + context + "]";
        }
    }
}
