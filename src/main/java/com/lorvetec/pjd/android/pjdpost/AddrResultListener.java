/*
 * Handles geocode and reverse-geocode results for the post map. A result of type 0 recenters the
 * map on the returned point and reloads posts. Any other type looks up a known city from the
 * result's city and district, writes it into the fragment's current query and reloads.
 */
package com.lorvetec.pjd.android.pjdpost;

import com.baidu.mapapi.search.MKAddrInfo;
import com.lorvetec.pjd.android.common.AccountMatcher;
import com.lorvetec.pjd.android.common.entity.City;
import com.lorvetec.pjd.location.MapSearchListenerAdapter;

class AddrResultListener extends MapSearchListenerAdapter {
    final PostMapFragment fragment;

    AddrResultListener(PostMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGetAddrResult(MKAddrInfo res, int error) {
        // A missing result or a nonzero error code is dropped without any message.
        if (res != null && error == 0) {
            if (res.type == 0) {
                fragment.mapController.setCenter(res.geoPt);
                fragment.updateQueryCenter();
                fragment.reloadPosts();
            } else {
                City city = AccountMatcher.findCity(res.addressComponents.city,
                        res.addressComponents.district);
                // If no known city matches, the user sees a toast and nothing is reloaded.
                if (city == null) {
                    fragment.showToast("无法获取指定点的地址");
                    return;
                }
                if (fragment.currentQuery != null) {
                    fragment.currentQuery.getLocation().setCityName(
                            city.getChineseName());
                    fragment.currentQuery.getLocation().setRadius(
                            city.getCityId());
                }
                fragment.reloadPosts();
            }
        }
    }
}
