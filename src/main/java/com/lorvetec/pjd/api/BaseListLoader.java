/*
 * Base for paged list loaders. load asks the subclass for params and a path, optionally shows a
 * LoadingDialog, and sends the request through ApiRequests.send with a LoaderCallback. The answer
 * comes back through onResponse to parseResponse. parseResponse uses the subclass's findItems and
 * parseItem to build a ListResult, which deliver hands to the SyncCallback.
 */
package com.lorvetec.pjd.api;

import android.content.Context;

import com.lorvetec.pjd.model.ListResult;
import com.lorvetec.pjd.model.PageCursor;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.session.SyncCallback;
import com.lorvetec.pjd.widget.LoadingDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseListLoader {
    private final int limit;
    private final Context context;
    private final SyncCallback callback;
    /**
     * Package-private so LoaderCallback can clear it when a response or error arrives; it is set
     * to true at the start of each load.
     */
    boolean isLoading = false;
    private boolean showProgress = true;

    public BaseListLoader(Context context, SyncCallback callback, int limit) {
        this.context = context;
        this.callback = callback;
        this.limit = limit;
    }

    public Context getContext() {
        return context;
    }

    public abstract RequestParams buildParams(Object param, PageCursor cursor);

    public abstract Object parseItem(JSONObject json) throws JSONException;

    protected abstract String getPath(Object param);

    protected void onResponse(JsonResponse response) throws JSONException {
        parseResponse(response.getJson());
    }

    protected void deliver(ListResult result) {
        callback.onResult(result);
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * Hook for subclasses: returning true marks the error as handled, while false lets
     * LoaderCallback fall back to its superclass handling.
     */
    protected boolean onError(Response response) {
        return false;
    }

    public int getLimit() {
        return limit;
    }

    protected abstract JSONArray findItems(JSONObject json);

    public void load(Object param, PageCursor cursor) {
        isLoading = true;
        RequestParams params = buildParams(param, cursor);
        if (showProgress) {
            LoadingDialog.show(getContext());
        }

        ApiRequests.send(getPath(param), params, new LoaderCallback(this, getContext()));
    }

    public SyncCallback getCallback() {
        return callback;
    }

    /**
     * Parses at most limit items; when the array holds more, the extras are dropped and listFull
     * is set. Example: limit 20 with 21 rows gives 20 items and listFull true. A null array from
     * findItems delivers null instead of a ListResult.
     */
    public void parseResponse(JSONObject json) throws JSONException {
        JSONArray items = findItems(json);
        if (items == null) {
            deliver(null);
        } else {
            int count = items.length();
            boolean listFull = false;
            if (count > getLimit()) {
                count = getLimit();
                listFull = true;
            }
            List list = new ArrayList();
            for (int i = 0; i < count; i++) {
                list.add(parseItem(items.getJSONObject(i)));
            }
            deliver(new ListResult(list, listFull));
        }
    }
}
