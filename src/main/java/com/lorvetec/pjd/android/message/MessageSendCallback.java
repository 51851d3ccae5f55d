package com.lorvetec.pjd.android.message;

import android.content.Context;

import com.lorvetec.pjd.history.RecordRepository;
import com.lorvetec.pjd.image.ChatImages;
import com.lorvetec.pjd.model.ContentSource;
import com.lorvetec.pjd.model2.ContentType;
import com.lorvetec.pjd.model2.SendState;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.net.Response;

import java.io.File;

/**
 * Reply of m/s or m/p. The stored record and the bubble move from Sending to Success or Failed. A
 * sent image takes the name the server stored it under, and the local file is cached for it.
 */
class MessageSendCallback extends JsonResponseHandler {
	final PrivateMsgActivity activity;
	final ContentSource message;
	final File file;

	MessageSendCallback(PrivateMsgActivity activity, Context context, ContentSource message, File file) {
		super(context);
		this.activity = activity;
		this.message = message;
		this.file = file;
	}

	@Override
	protected void onResponse(JsonResponse response) {
		message.setPriority(SendState.Success.getCode());
		String content = response.getJson().optString("content", null);
		if (message.getLevel() == ContentType.Image.getType() && content != null && content.length() > 0) {
			message.setTitle(content);
			ChatImages.replaceWithLocalFile(message, file);
			RecordRepository.updateStatusWithNote(message);
		} else {
			RecordRepository.updateStatus(message);
		}
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	protected boolean onError(Response resp) {
		message.setPriority(SendState.Failed.getCode());
		RecordRepository.updateStatus(message);
		activity.adapter.notifyDataSetChanged();
		return false;
	}
}
