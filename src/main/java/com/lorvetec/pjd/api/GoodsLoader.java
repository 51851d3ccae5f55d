/*
 * Loads the goods of one shared item in pages, tracking the getEndTime value of the last parsed
 * entry as the cursor for the next request. loadGoods fixes whether the request is a first page,
 * and buildParams reads that flag together with lastGoodId. parseGood updates lastGoodId as rows
 * are parsed. Non-empty results are marked through PostUtils.markItemsRead before delivery.
 */
package com.lorvetec.pjd.api;

import android.content.Context;

import com.lorvetec.pjd.model.ListResult;
import com.lorvetec.pjd.model.PageCursor;
import com.lorvetec.pjd.model.TimeRecord;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.session.PostUtils;
import com.lorvetec.pjd.session.SyncCallback;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsLoader extends BaseListLoader {
    private long lastGoodId = 0;
    private boolean firstPage = true;
    private int totalCount;

    public GoodsLoader(Context context, SyncCallback callback, int limit) {
        super(context, callback, limit);
    }

    /**
     * Requests limit + 1 entries so that an extra row signals another page. Non-first pages send
     * goodId as lastGoodId - 1, so a last value of 1200 becomes 1199.
     */
    public RequestParams buildParams(Long sharedId, PageCursor cursor) {
        RequestParams params = new RequestParams();
        params.put("sharedId", sharedId);
        params.put("getCount", getLimit() + 1);
        if (!isFirstPage()) {
            params.put("goodId", lastGoodId - 1);
        }
        return params;
    }

    @Override
    public RequestParams buildParams(Object param, PageCursor cursor) {
        return buildParams((Long) param, cursor);
    }

    @Override
    public Object parseItem(JSONObject json) throws JSONException {
        return parseGood(json);
    }

    protected String getPath(Long sharedId) {
        String path;
        // During a member sync, the guest endpoint is used instead.
        if (MemberManager.isSyncing()) {
            path = "guest/shared/getGoods";
        } else {
            path = "shared/getGoods";
        }
        return path;
    }

    @Override
    protected String getPath(Object param) {
        return getPath((Long) param);
    }

    /**
     * account is forced to true while lastGoodId is still 0, so the first call always loads a
     * first page. No method in this class sets lastGoodId back to 0.
     */
    public void loadGoods(long sharedId, boolean account) {
        if (lastGoodId == 0) {
            account = true;
        }
        firstPage = account;
        super.load(sharedId, new PageCursor(!firstPage ? 2 : 1, getLimit()));
    }

    @Override
    protected void deliver(ListResult result) {
        if (result != null && result.getItems() != null && result.getItems().size() > 0) {
            List items = result.getItems();
            PostUtils.markItemsRead(items);
        }
        super.deliver(result);
    }

    @Override
    protected JSONArray findItems(JSONObject json) {
        // sharedHotelGoods takes precedence over rows; when neither is present, the result is null
        // and null is delivered.
        if (json.has("sharedHotelGoods")) {
            return json.optJSONArray("sharedHotelGoods");
        } else if (json.has("rows")) {
            return json.optJSONArray("rows");
        } else {
            return null;
        }
    }

    @Override
    public void parseResponse(JSONObject json) throws JSONException {
        if (json.has("totalCount")) {
            totalCount = json.getInt("totalCount");
        }
        super.parseResponse(json);
    }

    public TimeRecord parseGood(JSONObject json) throws JSONException {
        TimeRecord time = PostApi.parseSharedInfo(json);
        lastGoodId = time.getEndTime();
        return time;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
