/*
 * Handles the server reply to the system-message request sent by
 * SyncController.refreshPrimaryList, and closes the broadcast counter read that the request opened
 * with beginReading. On success it reports pageNumber through onVersionRead, parses the JSON and
 * hands any messages to owner.startUpload. On error it calls cancelReading instead.
 */
package com.lorvetec.pjd.android;

import android.content.Context;

import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.api.MessageApi;

import java.util.List;

import org.json.JSONException;

class PrimaryLoadCallback extends JsonResponseHandler {
    /**
     * The value that beginReading returned when this request started; it is passed back unchanged
     * to onVersionRead.
     */
    final int pageNumber;
    final SyncController owner;

    PrimaryLoadCallback(SyncController owner, Context context, int pageNumber) {
        super(context);
        this.owner = owner;
        this.pageNumber = pageNumber;
    }

    @Override
    protected void onResponse(JsonResponse response) throws JSONException {
        // This call runs before parsing, so the read is marked done even if parseMessages throws
        // JSONException or returns nothing.
        AppManager.getInstance().getMessageCenter().getBroadcastCounter().onVersionRead(pageNumber);

        List messages = MessageApi.parseMessages(response.getJson());
        // A null or empty result starts no UploadTask.
        if (messages != null && messages.size() > 0) {
            owner.startUpload(messages);
        }

    }

    @Override
    protected boolean onError(Response response) {
        // On failure, cancelReading takes the place of onVersionRead, so a request ends its read
        // through exactly one of the two calls. The return value comes from the base handler.
        AppManager.getInstance().getMessageCenter().getBroadcastCounter().cancelReading();
        return super.onError(response);
    }
}
