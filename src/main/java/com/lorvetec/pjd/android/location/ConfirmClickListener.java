package com.lorvetec.pjd.android.location;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorvetec.pjd.location.LocationHelper;
import com.lorvetec.pjd.location.MapLocation;
import com.lorvetec.pjd.widget.ToastHelper;

import org.apache.http.util.TextUtils;

class ConfirmClickListener implements View.OnClickListener {

    final LocationSelectByMapActivity activity;

    ConfirmClickListener(LocationSelectByMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The address box is read-only and filled only by reverse geocoding, so an empty address
        // means no lookup has succeeded yet.
        if (TextUtils.isEmpty(activity.addressEdit.getText().toString())) {
            return;
        }
        MapLocation loc = new MapLocation();
        loc.setAddress(activity.addressEdit.getText().toString());
        loc.setCityName(activity.citySelectButton.getText().toString());
        if (activity.cityId > 0) {
            loc.setRadius(activity.cityId);
        }
        // PoiSearchListener clears the city text when a point matches no known city, so this check
        // blocks confirming such points.
        if (TextUtils.isEmpty(loc.getCityName())) {
            ToastHelper.showToast("请选择国内地址");
            return;
        }
        // The coordinates come from the current map center, not from the point the address was
        // looked up for.
        LocationHelper.copyPointTo(loc, LocationSelectByMapActivity.mapView.getMapCenter());
        Intent intent = new Intent();
        intent.putExtra("pjd_MAP_LOCATION", loc);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
