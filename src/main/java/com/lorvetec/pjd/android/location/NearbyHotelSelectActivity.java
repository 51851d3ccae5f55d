package com.lorvetec.pjd.android.location;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.api.ApiRequests;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.location.MapRange;
import com.lorvetec.pjd.net.ResponseListener;
import com.lorvetec.pjd.widget.LoadingDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyHotelSelectActivity extends BaseActivity {

    /**
     * Used to detect a further page. A response holding more than this many entries means more
     * results exist.
     */
    static int pageSize = 10;

    private MapRange mapRange;

    /**
     * Raw list of string maps, shared with the adapter and cleared by HotelResponseHandler when a
     * first page arrives.
     */
    List hotels = new ArrayList();

    private ListView listView;

    private HotelListAdapter adapter;

    private Button loadMoreButton;

    private ResponseListener loader;

    private String address;
    private Date checkinDate = null;
    private int days;
    private int cityId;
    /**
     * currentRequest is the page in flight. lastRequest is the page whose response was last parsed
     * to the end.
     */
    public PageState lastRequest, currentRequest;

    void loadHotels(PageState pageState) {
        RequestParams params = new RequestParams();
        params.put("startCot", String.valueOf(pageState.row));
        // The end count is one past the limit, so the response can carry an extra row that
        // parseHotels uses to tell whether another page exists.
        params.put("endCot", String.valueOf(pageState.limit + 1));
        params.put("sortNm", String.valueOf(pageState.pageNo));
        params.put("sortType", String.valueOf(pageState.offset));
        params.put("lonMin", String.valueOf(mapRange.getLongitude1()));// 经度最小
        params.put("lonMax", String.valueOf(mapRange.getLongitude2()));// 经度最大
        params.put("latMin", String.valueOf(mapRange.getLatitude1()));// 纬度最小
        params.put("latMax", String.valueOf(mapRange.getLatitude2()));// 纬度最大
        params.put("userLon", String.valueOf(mapRange.getCenterLongitude()));// 搜索地点经度
        params.put("userLat", String.valueOf(mapRange.getCenterLatitude()));// 搜索地点纬度
        // checkinDate is built from the intent's millisecond extra, which defaults to 0 when the
        // extra is absent.
        params.put("startTime", String.valueOf(DateFormat.format("yyyy-MM-dd", checkinDate)));// 入住时间，格式yyyy-MM-dd
        params.put("days", String.valueOf(days));// 入住天数
        // The city filter is only sent for a positive id. Zero means no city restriction.
        if (cityId > 0) {
            params.put("cityId", String.valueOf(cityId));
        }
        // Recorded before sending, because HotelResponseHandler reads currentRequest.row to decide
        // whether to clear the list.
        currentRequest = pageState;
        LoadingDialog.show(this);
        try {
            ApiRequests.send("hotel/getNearHotelList", params, loader);
        } catch (Exception e) {
            NetworkErrors.showError(e, this);
        }
    }

    void parseHotels(JSONObject json) throws JSONException {
        if (json.has("hotelList")) {
            JSONArray array = json.optJSONArray("hotelList");
            // Returns early when hotelList is present but not an array. lastRequest is then left
            // unchanged and the adapter is not notified.
            if (array == null) {
                return;
            }
            int length = array.length();
            // one more item than a page means there is more to load
            if (length > pageSize) {
                length--;
                loadMoreButton.setVisibility(View.VISIBLE);
            } else {
                loadMoreButton.setVisibility(View.GONE);
            }
            for (int i = 0; i < length; i++) {
                JSONObject jo = array.getJSONObject(i);
                Map map = new HashMap();
                // getString throws JSONException for a missing key. Rows added before the bad
                // entry remain, and lastRequest is not updated.
                map.put("imageUrl", jo.getString("imageUrl"));
                map.put("hotelId", jo.getString("hotelId"));
                map.put("hotelName", jo.getString("hotelName"));
                map.put("starRate", jo.getString("starRate"));
                map.put("minPrice", jo.getString("minPrice"));
                map.put("hotelAddress", jo.getString("address"));
                map.put("hotelLongitude", jo.getString("longitude"));
                map.put("hotelLatitude", jo.getString("latitude"));
                // Each row also carries the search center alongside the hotel's own coordinates.
                map.put("userLat", String.valueOf(mapRange.getCenterLatitude()));
                map.put("userLon", String.valueOf(mapRange.getCenterLongitude()));
                hotels.add(map);
            }
        }
        // Reached even when hotelList is absent. In that case nothing is added, but the page still
        // counts as loaded.
        lastRequest = currentRequest;
        adapter.notifyDataSetChanged();
    }

    private void setListeners() {
        loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));
    }

    private void setAdapter() {
        adapter = new HotelListAdapter(this, hotels);
        listView.setAdapter(adapter);
    }

    private void initLoader() {
        loader = new HotelResponseHandler(this, this);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lvItems);
        // The footer is added before setAdapter runs, and its button stays hidden until a response
        // shows there is more to load.
        View footer = getLayoutInflater().inflate(R.layout.ui_loadmore, null);
        listView.addFooterView(footer);
        loadMoreButton = (Button) footer.findViewById(R.id.loadMoreButton);
        loadMoreButton.setVisibility(View.GONE);
        EditText addressEdit = (EditText) findViewById(R.id.edtAddress);
        addressEdit.setKeyListener(null);
        addressEdit.setText(address);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_hotel_select);
        Bundle bundle = getIntent().getExtras();
        mapRange = bundle.getParcelable("pjd_MAP_RANGE");
        checkinDate = new Date(bundle.getLong("pjd_CHECKIN_TIME", 0));
        days = bundle.getInt("pjd_CHECKIN_DAYS");
        cityId = bundle.getInt("pjd_CITY_ID");
        address = bundle.getString("pjd_CHECKIN_ADDRESS");
        initViews();
        initLoader();
        setAdapter();
        setListeners();
        // Views, handler and adapter must exist before the first request, because its response
        // touches all three.
        loadHotels(new PageState());
    }

}
