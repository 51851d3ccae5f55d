/*
 * Loads paged lists of PjdPost entries, either for a map viewport or around a location, turning a
 * MapRequest's filters into request fields. buildParams and onResponse share publishDeadline: the
 * first page clears it, each response that carries one stores it, and later pages send it back.
 * Requests go to guest endpoints during a member sync and to member endpoints otherwise. Delivered
 * posts are first marked read through PostUtils.
 */
package com.lorvetec.pjd.api;

import android.content.Context;

import com.lorvetec.pjd.bootstrap.FlagConverter;
import com.lorvetec.pjd.helper.DateUtils;
import com.lorvetec.pjd.helper.JsonUtils;
import com.lorvetec.pjd.location.LocationHelper;
import com.lorvetec.pjd.location.MapRange;
import com.lorvetec.pjd.model.ListResult;
import com.lorvetec.pjd.model.MapRequest;
import com.lorvetec.pjd.model.PageCursor;
import com.lorvetec.pjd.model.PjdPost;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.session.PostUtils;
import com.lorvetec.pjd.session.SyncCallback;
import com.lorvetec.pjd.session.MemberManager;
import com.loopj.android.http.RequestParams;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelLoader extends BaseListLoader {
    private Date publishDeadline = null;

    public HotelLoader(Context context, SyncCallback callback, int limit) {
        super(context, callback, limit);
    }

    public RequestParams buildParams(MapRequest request, PageCursor cursor) {
        RequestParams params = new RequestParams();
        MapRange range = null;
        // In map mode, the request's own range is used. Otherwise a range is derived from the
        // location when a count is present, and cityId is sent only for a positive city code.
        if ("map".equals(request.getMode())) {
            range = request.getRange();
        } else if (request.getLocation() != null) {
            if (request.getCount() != null) {
                range = LocationHelper.locationToRange(request.getLocation(), request.getCount());
            }
            if (request.getLocation().getCityCode() > 0) {
                params.put("cityId", request.getLocation().getCityCode());
            }
        }

        // The bounds are sent with the user coordinates and address from request.getLocation();
        // all of them are omitted when no range was found.
        if (range != null) {
            params.put("lonMin", range.getLongitude1());
            params.put("lonMax", range.getLongitude2());
            params.put("latMin", range.getLatitude1());
            params.put("latMax", range.getLatitude2());
            params.put("userLon", request.getLocation().getLongitude());
            params.put("userLat", request.getLocation().getLatitude());
            params.put("hotelAddress", request.getLocation().getAddress());
        }

        if (request.getFlagB() != null) {
            params.put("sex", FlagConverter.formatFlag(request.getFlagB()));
        }
        if (request.getFlagA() != null) {
            // Boolean filters are encoded as "1" or "0", and a null flag leaves the field out
            // entirely.
            params.put("isBooked", request.getFlagA() ? "1" : "0");
        }
        if (request.getDate() != null) {
            params.put("checkInDate", DateUtils.formatDate(request.getDate()));
        }
        if (request.getIndex() != null) {
            params.put("days", request.getIndex());
        }
        // includeMe is sent on every request, as 1 or 0.
        if (request.isActive()) {
            params.put("includeMe", 1);
        } else {
            params.put("includeMe", 0);
        }

        // A first page drops the stored deadline, so that request carries no publishDeadline.
        // Later pages send the deadline from the most recent response that had one.
        if (cursor.isFirstPage()) {
            publishDeadline = null;
        } else if (publishDeadline != null) {
            params.put("publishDeadline", DateUtils.formatDateTime(publishDeadline));
        }

        // Example: page number 3 with page size 20 sends startCot 3 and endCot 23.
        params.put("startCot", cursor.getPageNumber());
        params.put("endCot", cursor.getPageNumber() + cursor.getPageSize());

        return params;
    }

    @Override
    public RequestParams buildParams(Object param, PageCursor cursor) {
        return buildParams((MapRequest) param, cursor);
    }

    @Override
    public Object parseItem(JSONObject json) throws JSONException {
        return parseHotel(json);
    }

    /**
     * Picks one of four endpoints: guest or member, crossed with map or list mode.
     */
    protected String getPath(MapRequest request) {
        boolean isMap = "map".equals(request.getMode());
        String path;
        if (MemberManager.isSyncing()) {
            if (isMap) {
                path = "guest/shared/getMapShareds";
            } else {
                path = "guest/shared/getListShareds";
            }
        } else {
            if (isMap) {
                path = "main/spellHotelMap";
            } else {
                path = "main/spellHotelListV2";
            }
        }

        return path;
    }

    @Override
    protected String getPath(Object param) {
        return getPath((MapRequest) param);
    }

    @Override
    protected void onResponse(JsonResponse response) throws JSONException {
        // super.onResponse parses and delivers the list first, so a newly stored deadline only
        // affects the next request.
        super.onResponse(response);
        if (response.getJson().has("publishDeadline")) {
            publishDeadline = DateUtils.parseDate(JsonUtils.optStringOrNull(response.getJson(),
                    "publishDeadline"));
        }
    }

    @Override
    protected void deliver(ListResult result) {
        if (result != null && result.getItems() != null && result.getItems().size() > 0) {
            List<PjdPost> posts = result.getItems();
            PostUtils.markPostsRead(posts);
        }
        super.deliver(result);
    }

    @Override
    protected JSONArray findItems(JSONObject json) {
        // rows is checked before hotelDetailList.
        if (json.has("rows")) {
            return json.optJSONArray("rows");
        } else if (json.has("hotelDetailList")) {
            return json.optJSONArray("hotelDetailList");
        } else {
            return null;
        }
    }

    public PjdPost parseHotel(JSONObject json) throws JSONException {
        PjdPost post = PostApi.parsePost(json);
        return post;
    }
}
