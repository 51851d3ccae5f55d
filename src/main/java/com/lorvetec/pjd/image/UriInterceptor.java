/*
 * Lets a host take over a picked image URI instead of cropping it.
 */
package com.lorvetec.pjd.image;

public interface UriInterceptor {

	boolean shouldIntercept(String uri);
}
