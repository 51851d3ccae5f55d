package com.lorvetec.pjd.android.message;

import android.content.Context;

import com.lorvetec.pjd.model.ChatMessage;
import com.lorvetec.pjd.model.ContentSource;
import com.lorvetec.pjd.model2.ContentType;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net.ResponseHandler;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;

import java.io.File;

/**
 * The picked image has been scaled into the sending folder; it is sent as an image message from
 * that file.
 */
class ImageUploadCallback extends ResponseHandler {
	final PrivateMsgActivity activity;

	ImageUploadCallback(PrivateMsgActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void handleResponse(Response resp) {
		File file = (File) resp.getData();
		ContentSource item = new ChatMessage();
		item.setTitle(Scheme.FILE.wrap(file.getAbsolutePath()));
		item.setType(ContentType.Image.getType());
		activity.hidePanels();
		activity.resendMessage(item);
	}
}
