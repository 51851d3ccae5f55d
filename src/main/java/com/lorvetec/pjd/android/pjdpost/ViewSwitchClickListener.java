/*
 * Toggles the posts pager between the list page (0) and the map page (1). It sets the switch
 * button's icon to the other view and refreshes the map when it is shown.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.View;

import com.lorvetec.pjd.android.R;

class ViewSwitchClickListener implements View.OnClickListener {
    final PjdPostsActivity activity;

    ViewSwitchClickListener(PjdPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.pager.getCurrentItem() == 0) {
            activity.pager.setCurrentItem(1);
            activity.switchView
                    .setBackgroundResource(R.drawable.v2_pjdpost_list);
            activity.refreshMapFragment();
        } else {
            activity.pager.setCurrentItem(0);
            activity.switchView
                    .setBackgroundResource(R.drawable.v2_pjdpost_map);
        }
        // The page that is now current is asked to load the activity's current city and reports
        // back to the activity.
        activity.pagerAdapter.getPage(activity.pager.getCurrentItem())
                .selectCity(activity.cityInfo, activity);
    }

}
