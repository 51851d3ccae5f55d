package com.lorvetec.pjd.android.location;

import android.os.Bundle;
import android.view.View;

import com.lorvetec.pjd.android.cityselect.CitySelectActivity;
import com.lorvetec.pjd.model2.RequestCodes;

class CitySelectClickListener implements View.OnClickListener {

    final LocationSelectByMapActivity activity;

    CitySelectClickListener(LocationSelectByMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the city picker without the all-cities entry. The choice returns to
        // onActivityResult under SELECT_CITY.
        Bundle bundle = new Bundle();
        bundle.putInt("pjd_CITY_SELECT_CITY_TYPE", 0);
        bundle.putBoolean("pjd_CITY_SELECT_SHOW_CITY_ALL", false);
        activity.openActivity(CitySelectActivity.class, bundle, RequestCodes.SELECT_CITY);
    }
}
