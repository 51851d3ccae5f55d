/*
 * Opens the city picker for the posts screen, configured from the page the activity currently
 * shows; the picked city comes back to the activity under RequestCodes.CITY_SELECT.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.os.Bundle;
import android.view.View;

import com.lorvetec.pjd.android.cityselect.CitySelectActivity;
import com.lorvetec.pjd.model2.RequestCodes;

class CitySelectClickListener implements View.OnClickListener {
    final PjdPostsActivity activity;

    CitySelectClickListener(PjdPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        PostListPage page = activity.currentFragment();
        // Only the list page passes city type 9 and asks for the show-all-cities entry; every
        // other page passes type 0 without it.
        if ("list".equals(page.getType())) {
            bundle.putInt("pjd_CITY_SELECT_CITY_TYPE", 9);
            bundle.putBoolean("pjd_CITY_SELECT_SHOW_CITY_ALL", true);
        } else {
            bundle.putInt("pjd_CITY_SELECT_CITY_TYPE", 0);
        }
        activity.openActivity(CitySelectActivity.class, bundle,
                RequestCodes.CITY_SELECT);
    }

}
