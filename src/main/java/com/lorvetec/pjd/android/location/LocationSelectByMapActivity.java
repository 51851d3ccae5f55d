package com.lorvetec.pjd.android.location;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.search.MKSearch;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.location.LocationEvent;
import com.lorvetec.pjd.location.LocationHelper;
import com.lorvetec.pjd.location.MapEngine;
import com.lorvetec.pjd.location.MapLocation;
import com.lorvetec.pjd.model.CityInfo;
import com.lorvetec.pjd.model2.RequestCodes;

import de.greenrobot.event.EventBus;

import org.apache.http.util.TextUtils;

public class LocationSelectByMapActivity extends BaseActivity {

    /**
     * Static, so listeners reach it without a reference to the activity. Each new instance
     * overwrites it in initViews.
     */
    static MapView mapView = null;
    MapController mapController;
    MKSearch search;
    /**
     * Created with the field, before onCreate, because initViews registers it on the map view.
     */
    MKMapViewListener mapListener = new MapListener(this);

    /**
     * 所属城市
     */
    Button citySelectButton;

    /**
     * 当前地址
     */
    EditText addressEdit;

    /**
     * 确定按钮
     */
    private Button okButton;

    private ImageView locateButton;

    private MyLocationOverlay locationOverlay;

    private void initViews() {
        citySelectButton = (Button) findViewById(R.id.btnCitySelect);
        addressEdit = (EditText) findViewById(R.id.edtAddress);
        // With no key listener the user cannot type in the box. Its text comes only from reverse
        // geocoding.
        addressEdit.setKeyListener(null);
        okButton = (Button) findViewById(R.id.btnOk);
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.setBuiltInZoomControls(false);
        mapController = mapView.getController();
        mapView.regMapViewListener(MapEngine.getInstance().getMapManager(), mapListener);
        // The zoom level is set before onCreate chooses a center, so the first view opens at level
        // 15.
        mapController.setZoom(15);

        locateButton = (ImageView) findViewById(R.id.imgCurrentLocation);
    }

    private void setListeners() {
        citySelectButton.setOnClickListener(new CitySelectClickListener(this));
        okButton.setOnClickListener(new ConfirmClickListener(this));
        locateButton.setOnClickListener(new LocateClickListener(this));
    }

    /**
     * 获取当前位置
     */
    private void showCurrentLocation() {
        // Does nothing while the location is invalid. The next successful LocationEvent calls this
        // again.
        MapLocation location = LocationHelper.getLocationProvider().getLocation();
        if (location.isValid()) {
            // The overlay is created and added to the map once. Later calls only replace its data,
            // so repeated location events do not stack overlays.
            boolean add = false;
            if (locationOverlay != null) {
                add = true;
            }
            if (!add) {
                locationOverlay = new MyLocationOverlay(mapView);
            }
            LocationData data = new LocationData();
            data.latitude = location.getLatitude();
            data.longitude = location.getLongitude();
            data.direction = location.getDirection();
            locationOverlay.setData(data);
            if (!add) {
                mapView.getOverlays().add(locationOverlay);
            }
            mapView.refresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful city pick with result data is handled. The geocode result arrives in
        // PoiSearchListener, which recenters the map and starts a reverse lookup.
        if (requestCode == RequestCodes.SELECT_CITY && resultCode == RESULT_OK && data != null) {
            CityInfo city = data.getParcelableExtra("pjd_CITY");
            search.geocode(city.getCityName(), city.getCityName());
        }
    }

    /**
     * Set from the intent, from the current location, or by PoiSearchListener. It is 0 when
     * unknown.
     */
    int cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any exception during setup shows an error and closes the screen, so a partly built
            // screen is never left open.
            MapEngine.getInstance().init();
            setContentView(R.layout.location_select_by_map);
            initViews();
            MapLocation freshLocation = LocationHelper.getLocationProvider().getLocation();
            String currentCity = freshLocation.getCityName();
            search = new MKSearch();
            search.init(MapEngine.getInstance().getMapManager(), new PoiSearchListener(this));

            String city = getIntent().getStringExtra("pjd_CITY_NAME");
            // The city comes from the intent, then from the current location, then from a fixed
            // fallback string.
            if (TextUtils.isEmpty(city)) {
                city = currentCity;
            }
            if (TextUtils.isEmpty(city)) {
                city = "全部";
            }

            MapLocation loc = LocationHelper.getLocationProvider().getLocation();
            // A city other than the current one and the fallback is geocoded by name, and the
            // intent's city id is kept. Otherwise the map centers on the current location, or on
            // the default point when the location is invalid, and that center is reverse geocoded.
            if (!city.equals(currentCity) && !city.equals("全部")) {
                cityId = getIntent().getIntExtra("pjd_CITY_ID", 0);
                search.geocode(city, city);
            } else {
                if (loc.isValid()) {
                    mapController.setCenter(LocationHelper.toGeoPoint(loc));
                    cityId = LocationHelper.getLocationProvider().getLocation().getCityCode();
                } else {
                    mapController.setCenter(LocationHelper.DEFAULT_POINT);
                    cityId = 0;
                }
                search.reverseGeocode(mapView.getMapCenter());
            }
            citySelectButton.setText(city);
            setListeners();
        } catch (Exception e) {
            NetworkErrors.showError(e, this);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Looks up this instance's own map view, because the static field may already point to
        // another instance's view.
        MapView ownMapView = (MapView) findViewById(R.id.mapView);
        if (ownMapView != null) {
            ownMapView.destroy();
        }
        // Clears the static field only when it still holds this view, so a newer instance's map is
        // not dropped.
        if (mapView == ownMapView) {
            mapView = null;
        }
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread while the activity is registered, between onStart and
     * onStop.
     */
    public void onEventMainThread(LocationEvent event) {
        if (event.isSuccess()) {
            showCurrentLocation();
        }
    }

    @Override
    protected void onPause() {
        // The static view may have been cleared by another instance's onDestroy, hence the null
        // checks here and in onResume.
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        MapEngine.getInstance().start();
        try {
            // Registering can throw, for example when no event method is found. That error closes
            // the screen like setup errors do.
            EventBus.getDefault().register(this);
            showCurrentLocation();
        } catch (Exception e) {
            NetworkErrors.showError(e, this);
            finish();
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        MapEngine.getInstance().stop();
        super.onStop();
    }

}
