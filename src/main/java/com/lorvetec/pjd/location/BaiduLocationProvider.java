/*
 * Wraps a Baidu LocationClient as a LocationProvider. On first use it configures the client,
 * registers a LocationReceiveListener and seeds lastLocation from the JSON saved in AppPrefs. Both
 * startLocation and getLocation run that setup once, and startLocation then starts the client if
 * it is idle. The listener writes lastLocation and lastLocationTime and clears requestTime through
 * the package-private fields, and it stops the client after each fix.
 */
package com.lorvetec.pjd.location;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorvetec.pjd.android.common.AppPrefs;

import org.apache.http.util.TextUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduLocationProvider implements LocationProvider {
	private boolean initialized = false;
	private long startTime = 0;
	long requestTime = 0;
	MapLocation lastLocation;
	long lastLocationTime = 0;
	private final LocationClient client;

	public BaiduLocationProvider(LocationClient client) {
		this.lastLocation = new MapLocation();
		this.client = client;
	}

	/**
	 * The initialized flag keeps the listener from being registered twice. Malformed saved JSON is
	 * only printed, which leaves lastLocation empty, and setup still counts as done.
	 */
	private LocationProvider ensureInitialized() {
		if (!initialized) {
			LocationClientOption option = createLocationOption();
			client.setLocOption(option);
			registerListener();
			String v = AppPrefs.getCurrentLocation();
			if (!TextUtils.isEmpty(v))
				try {
					JSONObject obj = new JSONObject(v);
					lastLocation.copyFrom(MapLocation.fromJson(obj));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			initialized = true;
		}
		return this;
	}

	private void registerListener() {
		client.registerLocationListener(new LocationReceiveListener(this));
	}

	protected LocationClientOption createLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000);
		option.setAddrType("all");
		return option;
	}

	@Override
	public LocationProvider startLocation(boolean fetch) {
		// A nonzero requestTime lets the listener show a success toast when a fix arrives within
		// 5000 ms of this call.
		if (fetch) {
			requestTime = System.currentTimeMillis();
		}
		if (!initialized) {
			ensureInitialized();
		}
		if (initialized && !client.isStarted()) {
			client.start();
			startTime = System.currentTimeMillis();
		}
		return this;
	}

	@Override
	public MapLocation getLocation() {
		if (!initialized) {
			ensureInitialized();
		}
		return lastLocation;
	}

	public LocationProvider stopLocation() {
		if (client != null) {
			client.stop();
		}
		return this;
	}

	@Override
	public long getStartTime() {
		return startTime;
	}

	@Override
	public long getLastLocationTime() {
		return lastLocationTime;
	}

}
