/*
 * Loads nearby or same-city users page by page and, in the nearby case, attaches each user's
 * distance from the map centre. buildParams records the centre as userPoint, and parseMember reads
 * it while the response is parsed, so distances refer to the range of the most recent load.
 */
package com.lorvetec.pjd.api;

import android.content.Context;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.lorvetec.pjd.bootstrap.FlagConverter;
import com.lorvetec.pjd.location.LocationHelper;
import com.lorvetec.pjd.location.MapRange;
import com.lorvetec.pjd.model.LocationState;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model.PageCursor;
import com.lorvetec.pjd.session.SyncCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyUserLoader extends BaseListLoader {
    private GeoPoint userPoint;

    public NearbyUserLoader(Context context, SyncCallback callback, int limit) {
        super(context, callback, limit);
    }

    public RequestParams buildParams(LocationState location, PageCursor cursor) {
        RequestParams params = new RequestParams();
        // With a map range, the bounds plus the range centre as the user position are sent, and
        // the centre is kept for distance calculation. Without one, userPoint is cleared so
        // parseMember skips distances.
        if (location.getMapRange() != null) {
            MapRange range = location.getMapRange();
            params.put("lonMin", range.getLongitude1());
            params.put("lonMax", range.getLongitude2());
            params.put("latMin", range.getLatitude1());
            params.put("latMax", range.getLatitude2());
            params.put("userLon", range.getCenterLongitude());
            params.put("userLat", range.getCenterLatitude());
            this.userPoint = LocationHelper.toGeoPoint(location.getMapRange());
        } else {
            this.userPoint = null;
        }

        // The zoom level value is sent as cityId when present.
        if (location.getZoomLevel() != null) {
            params.put("cityId", location.getZoomLevel());
        }

        if (location.getEnabled() != null) {
            params.put("sex", FlagConverter.formatFlag(location.getEnabled()));
        }
        // includeFriend is always sent, as 1 or 0 from isVisible. startCot and endCot come from
        // the page number and size, so page 1 with size 10 gives 1 and 11.
        params.put("includeFriend", location.isVisible() ? 1 : 0);

        params.put("startCot", cursor.getPageNumber());
        params.put("endCot", cursor.getPageNumber() + cursor.getPageSize());

        return params;
    }

    @Override
    public RequestParams buildParams(Object param, PageCursor cursor) {
        return buildParams((LocationState) param, cursor);
    }

    @Override
    public Object parseItem(JSONObject json) throws JSONException {
        return parseMember(json);
    }

    /**
     * A map range selects the nearby list, otherwise a zoom level selects the city list; with
     * neither, the path stays null.
     */
    protected String getPath(LocationState location) {
        String path = null;
        if (location.getMapRange() != null) {
            path = "personal/getNearUserList";
        } else if (location.getZoomLevel() != null) {
            path = "personal/getCityUserList";
        }
        return path;
    }

    @Override
    protected String getPath(Object param) {
        return getPath((LocationState) param);
    }

    @Override
    protected JSONArray findItems(JSONObject json) {
        // rows is checked before userList.
        if (json.has("rows")) {
            return json.optJSONArray("rows");
        } else if (json.has("userList")) {
            return json.optJSONArray("userList");
        } else {
            return null;
        }
    }

    public MemberInfo parseMember(JSONObject json) throws JSONException {
        MemberInfo member = MemberApi.parseMemberInfo(json);
        if (userPoint != null) {
            // While userPoint is set, every row must carry userLongitude and userLatitude, or
            // getDouble throws JSONException.
            double longitude = json.getDouble("userLongitude");
            double latitude = json.getDouble("userLatitude");
            // GeoPoint takes microdegrees as ints, so a latitude of 31.5 becomes 31500000.
            GeoPoint memberPoint = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
            double distance = LocationHelper.distance(userPoint, memberPoint);
            member.setDistance(LocationHelper.formatDouble(distance));
        }
        return member;
    }
}
