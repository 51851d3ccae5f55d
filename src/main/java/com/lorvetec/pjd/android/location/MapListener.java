package com.lorvetec.pjd.android.location;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.widget.ToastHelper;

class MapListener implements MKMapViewListener {

    final LocationSelectByMapActivity activity;

    MapListener(LocationSelectByMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickMapPoi(MapPoi mapPoiInfo) {

    }

    @Override
    public void onGetCurrentMap(Bitmap b) {
    }

    @Override
    public void onMapAnimationFinish() {
        AppLog.debug("onMapAnimationFinish");
        try {
            // Reads the static map view, which can be null after destroy. That error and any other
            // are caught and shown as a toast.
            activity.search.reverseGeocode(LocationSelectByMapActivity.mapView.getMapCenter());
        } catch (Exception e) {
            ToastHelper.showToast("查询错误,请重新选择位置");
        }
    }

    @Override
    public void onMapLoadFinish() {
    }

    @Override
    public void onMapMoveFinish() {
        AppLog.debug("onMapMoveFinish");
        try {
            activity.search.reverseGeocode(LocationSelectByMapActivity.mapView.getMapCenter());
        } catch (Exception e) {
            ToastHelper.showToast("查询错误,请重新选择位置");
        }
    }
}
