package com.lorvetec.pjd.android.location;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

    final NearbyHotelSelectActivity activity;

    LoadMoreClickListener(NearbyHotelSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Builds the next request from a copy of lastRequest. With no page parsed yet, it restarts
        // from a fresh PageState.
        PageState ps = activity.lastRequest == null ? new PageState() :  activity.lastRequest.copy();
        activity.loadHotels(ps);
    }
}
