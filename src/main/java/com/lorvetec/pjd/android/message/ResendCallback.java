package com.lorvetec.pjd.android.message;

import android.content.Context;

import com.lorvetec.pjd.model.ContentSource;
import com.lorvetec.pjd.session.ContextCallback;

import java.io.File;
import java.io.IOException;

/**
 * Runs once the chat permission is granted and sends the message (with its image file, if any).
 */
class ResendCallback extends ContextCallback {
	final PrivateMsgActivity activity;
	final ContentSource message;
	final File file;

	ResendCallback(PrivateMsgActivity activity, Context context, ContentSource message, File file) {
		super(context);
		this.activity = activity;
		this.message = message;
		this.file = file;
	}

	@Override
	public void onResult(Object sender) throws IOException {
		activity.sendMessage(message, file);
	}
}
