package com.lorvetec.pjd.session;

import android.content.Context;

import java.io.IOException;

/**
 * Base for the callbacks in the session package: it carries the Context that tasks pass to
 * JsonResponseHandler, plus one result hook.
 */
public abstract class ContextCallback {
	private Context context;

	public ContextCallback(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The meaning of sender depends on the task. It may be a Boolean, a URL, an id array, a
	 * member, the response, or null.
	 */
	public abstract void onResult(Object sender) throws IOException;

	public Context getContext() {
		return context;
	}
}
