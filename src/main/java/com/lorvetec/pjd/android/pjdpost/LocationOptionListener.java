/*
 * Acts on the choice made in the location popup opened by FilterDialog: use the location
 * provider's current location, pick a point on a map screen, or clear the address.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.location.LocationSelectByMapActivity;
import com.lorvetec.pjd.location.LocationHelper;
import com.lorvetec.pjd.location.MapLocation;
import com.lorvetec.pjd.model2.RequestCodes;

class LocationOptionListener implements View.OnClickListener {
    final FilterDialog dialog;

    LocationOptionListener(FilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnUseCurrentLocation:
            dialog.setLocation(LocationHelper.getLocationProvider().getLocation());
            break;
        case R.id.btnSelectByMap:
            // The anchor view's context must be an Activity for this cast. The picked location
            // comes back through FilterDialog.onActivityResult under SELECT_LOCATION_BY_MAP when
            // the activity passes its result on.
            Activity act = (Activity) dialog.anchorView.getContext();
            Intent intent = new Intent(act, LocationSelectByMapActivity.class);
            act.startActivityForResult(intent, RequestCodes.SELECT_LOCATION_BY_MAP);
            break;
        case R.id.btnClearAddress:
            dialog.setLocation((MapLocation) null);
            break;
        }
    }
}
