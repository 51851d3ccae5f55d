/*
 * Records whether a request has finished. Both success and failure set the flag, so isCompleted
 * reports completion, not success.
 */
package com.lorvetec.pjd.session;

import android.content.Context;

import com.lorvetec.pjd.net.Response;

public class FlaggedCallback extends ContextCallback {

	protected boolean completed = false;

	public FlaggedCallback(Context context) {
		super(context);
	}

	@Override
	public void onResult(Object arg0) {
		completed = true;
	}

	public boolean isCompleted() {
		return completed;
	}

	public boolean handleFailure(Response response) {
		completed = true;
		// Returns false by default; subclasses may override it to return something else.
		return false;
	}

}
