/*
 * Watches the welcome pager and shows the entry button only on the last page. Reaching that page
 * stores the welcome version, so later launches skip the welcome pages and load the startup layout
 * directly.
 */
package com.lorvetec.pjd.android.welcome;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorvetec.pjd.android.common.AppPrefs;

class WelcomePageListener implements ViewPager.OnPageChangeListener {
    final StartupActivity owner;

    WelcomePageListener(StartupActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 3 is the last of the four assets loaded in onCreate. The version is written
        // only when it differs, so returning to this page does not write it again.
        if (position == 3) {
            owner.welcomeEntry.setVisibility(View.VISIBLE);

            if (AppPrefs.getWelcomeVersion() != 20141112) {
                AppPrefs.setWelcomeVersion(20141112);
            }
        } else {
            owner.welcomeEntry.setVisibility(View.GONE);
        }
    }

}
