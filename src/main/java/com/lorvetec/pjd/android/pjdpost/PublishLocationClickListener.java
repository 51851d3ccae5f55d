/*
 * Handles the buttons of the location popup on the publish screen: use the current position, pick
 * a place on a map, or choose an international city. Map and city choices start another activity
 * under a request code, while a fresh current fix is applied to the activity directly. Any other
 * view id is ignored.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.os.Bundle;
import android.view.View;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.cityselect.CitySelectActivity;
import com.lorvetec.pjd.android.location.LocationSelectByMapActivity;
import com.lorvetec.pjd.location.MapLocation;
import com.lorvetec.pjd.location.LocationHelper;
import com.lorvetec.pjd.model2.RequestCodes;
import com.lorvetec.pjd.widget.ToastHelper;

class PublishLocationClickListener implements View.OnClickListener {
    final PjdPostPublishActivity activity;

    PublishLocationClickListener(PjdPostPublishActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnUseCurrentLocation:
                MapLocation location = LocationHelper.getFreshLocation();
                // Without a fresh fix the user gets a waiting toast and location is restarted, but
                // nothing is applied, so the button has to be tapped again once a fix exists.
                if (location == null) {
                    ToastHelper.showToast("定位中，请稍后");
                    LocationHelper.getLocationProvider().startLocation(true);
                    return;
                } else {
                    PjdPostPublishActivity.applyPickedLocation(this.activity, location);
                    return;
                }
            case R.id.btnSelectByMap:
                this.activity.openActivity(LocationSelectByMapActivity.class, null, RequestCodes.LOCATION_MAP_SELECT);
                return;
            case R.id.btnSelectInternationalCity:
                Bundle bundle = new Bundle();
                bundle.putInt("pjd_CITY_SELECT_CITY_TYPE", 1);
                this.activity.openActivity(CitySelectActivity.class, bundle, RequestCodes.CITY_SELECT);
                return;
            default:
                return;
        }
    }
}
