/*
 * After the user finishes moving the map, starts a reverse geocode of the new center, whose result
 * reaches AddrResultListener, and updates the query center. Any exception is logged and shown as a
 * toast.
 */
package com.lorvetec.pjd.android.pjdpost;

import com.lorvetec.pjd.location.MapEventListener;
import com.lorvetec.pjd.net.AppLog;

class MapMoveListener extends MapEventListener {
    final PostMapFragment fragment;

    MapMoveListener(PostMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapMoveFinish() {
        try {
            fragment.mkSearch.reverseGeocode(PostMapFragment.mapView.getMapCenter());
            fragment.updateQueryCenter();
        } catch (Exception ex) {
            AppLog.error(ex);
            fragment.showToast("查询错误,请重新选择位置");
        }
    }
}
