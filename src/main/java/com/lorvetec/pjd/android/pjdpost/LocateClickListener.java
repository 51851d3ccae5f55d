/*
 * When the locate button is pressed, recenters the post map on the device's current location at
 * zoom 15 and copies that location into the current query. It then recomputes the query's center
 * and range from the map and reloads posts.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.View;

import com.lorvetec.pjd.location.LocationHelper;
import com.lorvetec.pjd.location.MapLocation;

class LocateClickListener implements View.OnClickListener {
    final PostMapFragment fragment;

    LocateClickListener(PostMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MapLocation currentLocation = LocationHelper.getLocationProvider()
                .getLocation();
        fragment.mapController
                .setCenter(LocationHelper.toGeoPoint(currentLocation));
        fragment.mapController.setZoom(15.0f);
        fragment.currentQuery.getLocation().copyFrom(currentLocation);
        fragment.updateQueryCenter();
        fragment.reloadPosts();
    }
}
