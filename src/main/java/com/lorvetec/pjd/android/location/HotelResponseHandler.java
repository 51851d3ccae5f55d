package com.lorvetec.pjd.android.location;

import android.content.Context;

import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.JsonResponseHandler;
import com.lorvetec.pjd.widget.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

class HotelResponseHandler extends JsonResponseHandler {

    final NearbyHotelSelectActivity activity;

    HotelResponseHandler(NearbyHotelSelectActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(JsonResponse response) {
        JSONObject json = response.getJson();
        if (activity.currentRequest.row == 1) {
            activity.hotels.clear();
        }
        try {
            // When parsing fails partway, hotels added before the bad entry stay in the list, and
            // lastRequest is not advanced.
            activity.parseHotels(json);
        } catch (JSONException e) {
            ToastHelper.showToast(e.getMessage());
        }
    }
}
