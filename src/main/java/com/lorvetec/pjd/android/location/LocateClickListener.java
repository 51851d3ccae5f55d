package com.lorvetec.pjd.android.location;

import android.view.View;

import com.lorvetec.pjd.location.LocationHelper;
import com.lorvetec.pjd.widget.ToastHelper;

class LocateClickListener implements View.OnClickListener {

    final LocationSelectByMapActivity activity;

    LocateClickListener(LocationSelectByMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (LocationHelper.getLocationProvider().getLocation().isValid()) {
            activity.mapController.setCenter(LocationHelper.toGeoPoint(LocationHelper
                    .getLocationProvider().getLocation()));
            // The address and city are not set here. They arrive later in
            // PoiSearchListener.onGetAddrResult.
            activity.search.reverseGeocode(LocationSelectByMapActivity.mapView.getMapCenter());
            LocationSelectByMapActivity.mapView.refresh();
        } else {
            ToastHelper.showToast("获取当前位置失败");
        }
    }
}
