/*
 * Relays one list request's outcome back to its BaseListLoader, clearing the loader's isLoading
 * flag on both success and error.
 */
package com.lorvetec.pjd.api;

import android.content.Context;

import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.net.Response;

import org.json.JSONException;

class LoaderCallback extends JsonResponseHandler {
    final BaseListLoader loader;

    LoaderCallback(BaseListLoader loader, Context context) {
        super(context);
        this.loader = loader;
    }

    public void onResponse(JsonResponse response) throws JSONException {
        this.loader.isLoading = false;
        this.loader.onResponse(response);
    }

    /**
     * The loader's onError runs first; JsonResponseHandler's default error handling runs only when
     * it returns false.
     */
    protected boolean onError(Response response) {
        this.loader.isLoading = false;
        if (!this.loader.onError(response)) {
            return super.onError(response);
        }
        return true;
    }
}
