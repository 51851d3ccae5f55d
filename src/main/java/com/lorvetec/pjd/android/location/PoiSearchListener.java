package com.lorvetec.pjd.android.location;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.lorvetec.pjd.android.common.AccountMatcher;
import com.lorvetec.pjd.android.common.entity.City;
import com.lorvetec.pjd.net.AppLog;

class PoiSearchListener implements MKSearchListener {

    final LocationSelectByMapActivity activity;

    PoiSearchListener(LocationSelectByMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetAddrResult(MKAddrInfo result, int iError) {
        AppLog.verbose("onGetAddrResult iError=" + iError + ", result=" + result);

        if (result == null || iError != 0) {
            return;
        }

        // type 0: geocode result, otherwise reverse geocode result
        if (result.type == 0) {
            activity.mapController.setCenter(result.geoPt);
            // Reverse geocodes the map center after setCenter, not result.geoPt directly.
            activity.search.reverseGeocode(LocationSelectByMapActivity.mapView.getMapCenter());
        } else {
            // The lookup uses both the city and the district from the address components.
            City city = AccountMatcher.findCity(result.addressComponents.city,
                    result.addressComponents.district);
            // With no matching city the city text is cleared and cityId is set to 0.
            // ConfirmClickListener then rejects the point because the city name is empty, although
            // the address box holds a fixed message.
            if (city == null) {
                activity.citySelectButton.setText("");
                activity.cityId = 0;
                activity.addressEdit.setText("无法获取指定点的地址");
            } else {
                // The city button shows the matched city's name rather than the raw geocoder text,
                // and cityId is taken from the same match.
                activity.citySelectButton.setText(city.getChineseName());
                activity.cityId = city.getCityId();
                activity.addressEdit.setText(result.strAddr);
            }
        }
    }

    @Override
    public void onGetBusDetailResult(MKBusLineResult result, int iError) {

    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {

    }

    @Override
    public void onGetPoiDetailSearchResult(int type, int iError) {

    }

    @Override
    public void onGetPoiResult(MKPoiResult result, int type, int iError) {

    }

    @Override
    public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {

    }

    @Override
    public void onGetSuggestionResult(MKSuggestionResult result, int iError) {

    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {

    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {

    }
}
