/*
 * Callback that receives a single Response through onResponse, as ResponseHandler subclasses do.
 */
package com.lorvetec.pjd.net;

public interface ResponseListener {
	void onResponse(Response response);
}
