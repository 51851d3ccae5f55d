/*
 * Opens the city search popup for the tab currently shown: hides the search button, builds
 * CitySearchPopup with the shared result callback and that fragment's city type, attaches
 * PopupDismissListener to restore the button, and shows the popup anchored at the clicked view.
 */
package com.lorvetec.pjd.android.cityselect;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final CitySelectActivity activity;

    SearchClickListener(CitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CityListFragment cityListFragment = (CityListFragment) activity
                .currentFragment();
        activity.searchButton.setVisibility(View.GONE);
        CitySearchPopup searchPopup = new CitySearchPopup(activity,
                activity.resultListener, cityListFragment.getCityType());
        searchPopup.setOnDismissListener(new PopupDismissListener(this));
        searchPopup.showAt(v);
    }
}
