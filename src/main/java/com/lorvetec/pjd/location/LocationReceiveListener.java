/*
 * Receives Baidu fixes for a BaiduLocationProvider. Each callback stops the client, so one start
 * yields one fix. Each callback also first posts an event marked unsuccessful that carries the
 * converted location, which may be null.
 */
package com.lorvetec.pjd.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lorvetec.pjd.android.common.AppPrefs;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.widget.ToastHelper;

import de.greenrobot.event.EventBus;

class LocationReceiveListener implements BDLocationListener {
	final BaiduLocationProvider owner;

	LocationReceiveListener(BaiduLocationProvider owner) {
		this.owner = owner;
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}

	@Override
	public void onReceiveLocation(BDLocation data) {
		AppLog.verbose("onReceiveLocation:" + (data == null ? null : data.toJsonString()));
		owner.stopLocation();
		MapLocation location = LocationHelper.fromBaiduLocation(data);
		EventBus.getDefault().post(new LocationEvent(location, false));

		// A null fix, a latitude of exactly 0, a missing city, or a city AccountMatcher cannot
		// match all return without touching the owner's stored location.
		if (data == null || data.getLatitude() == 0 || data.getCity() == null) {
			String reason = data == null ? "location == null"
					: (data.getLatitude() == 0) ? "location.getLatitude() == 0"
							: "location.getCity() == null";
			AppLog.warn(reason);
			return;
		}
		if (location.getCityName() == null) {
			AppLog.warn("Cannot get city by city='" + data.getCity()
					+ "' and district='" + data.getDistrict() + "'");
			return;
		}

		// On success the owner's location is replaced by a new object and its time is recorded.
		// The JSON is saved to AppPrefs for the next setup, and a second event is posted with
		// success true.
		owner.lastLocation = location;
		owner.lastLocationTime = System.currentTimeMillis();
		if (Math.abs(System.currentTimeMillis() - owner.requestTime) < 5000) {
			owner.requestTime = 0;
			ToastHelper.showToast("定位成功");
		}
		AppPrefs.setCurrentLocation(location.toJson().toString());
		EventBus.getDefault().post(new LocationEvent(location, true));
	}
}
