/*
 * Static conversions and queries around map positions. MapLocation and MapRange hold degrees,
 * while GeoPoint holds integer micro-degrees, so toGeoPoint multiplies by 1000000 and truncates
 * and copyPointTo divides back. The range builders spread a span half on each side of a centre.
 * The shared LocationProvider comes from AppManager, and getFreshLocation filters its last fix by
 * age and completeness.
 */
package com.lorvetec.pjd.location;

import com.baidu.location.BDLocation;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.common.AccountMatcher;
import com.lorvetec.pjd.android.common.DistanceUtils;
import com.lorvetec.pjd.android.common.entity.City;
import com.lorvetec.pjd.helper.NumberParser;
import com.lorvetec.pjd.helper.TextFormatter;

import org.apache.http.util.TextUtils;

public final class LocationHelper {
	public static final GeoPoint DEFAULT_POINT = new GeoPoint(39915599,
			116404844);

	/**
	 * The int cast truncates toward zero, so 39.9155999 becomes 39915599 and any detail finer than
	 * a micro-degree is lost.
	 */
	public static GeoPoint toGeoPoint(MapLocation v) {
		return new GeoPoint((int) (v.getLatitude() * 1000000),
				(int) (v.getLongitude() * 1000000));
	}

	public static GeoPoint toGeoPoint(MapRange range) {
		return new GeoPoint((int) (range.getCenterLatitude() * 1000000),
				(int) (range.getCenterLongitude() * 1000000));
	}

	/**
	 * A null Baidu location yields null. City name and id are filled only when AccountMatcher
	 * finds a City for the reported city and district, and the id is stored through setRadius.
	 */
	public static MapLocation fromBaiduLocation(BDLocation location) {
		if (location == null) {
			return null;
		}
		MapLocation v = new MapLocation();
		v.setLongitude(location.getLongitude());
		v.setLatitude(location.getLatitude());
		v.setAddress(location.getAddrStr());
		v.setAccuracy(location.getRadius());
		v.setDirection(location.getDerect());
		if (location.getCity() != null) {
			City cc = AccountMatcher.findCity(
					location.getCity(), location.getDistrict());

			if (cc != null) {
				v.setCityName(cc.getChineseName());
				v.setRadius(cc.getCityId());
			}
		}
		return v;
	}

	/**
	 * y and x are the full latitude and longitude spans in micro-degrees. For example, latitudeE6
	 * 39915599 with y 2000 gives latitude1 39.914599 and latitude2 39.916599, each rounded to six
	 * decimals.
	 */
	public static MapRange toMapRange(GeoPoint point, int y, int x) {
		MapRange result = new MapRange();
		result.setLatitude1(NumberParser.roundDouble(
				(point.getLatitudeE6() - y / 2.0) / 1E6, 6));
		result.setLongitude1(NumberParser.roundDouble(
				(point.getLongitudeE6() - x / 2.0) / 1E6, 6));
		result.setLatitude2(NumberParser.roundDouble(
				(point.getLatitudeE6() + y / 2.0) / 1E6, 6));
		result.setLongitude2(NumberParser.roundDouble(
				(point.getLongitudeE6() + x / 2.0) / 1E6, 6));
		return result;
	}

	/**
	 * meter is the full side length. DistanceUtils turns it into degrees, and the longitude
	 * conversion depends on the point's position; half of each span goes on each side of the
	 * location.
	 */
	public static MapRange locationToRange(MapLocation v, int meter) {
		double width = DistanceUtils.metersToLongitudeDegrees(toGeoPoint(v), meter);

		double height = DistanceUtils.metersToLatitudeDegrees(
				meter);
		MapRange result = new MapRange();
		result.setLongitude1(NumberParser.roundDouble(v.getLongitude()
				- width / 2, 6));
		result.setLongitude2(NumberParser.roundDouble(v.getLongitude()
				+ width / 2, 6));
		result.setLatitude1(NumberParser.roundDouble(v.getLatitude()
				- height / 2, 6));
		result.setLatitude2(NumberParser.roundDouble(v.getLatitude()
				+ height / 2, 6));
		return result;
	}

	public static LocationProvider getLocationProvider() {
		return AppManager.getInstance().getMapLocator();
	}

	public static String formatDouble(double val) {
		return TextFormatter.formatDistance(val);
	}

	/**
	 * Compares exact micro-degree integers, so locationMatches succeeds only when both positions
	 * truncate to the same values.
	 */
	public static boolean samePoint(GeoPoint a, GeoPoint b) {
		return a.getLatitudeE6() == b.getLatitudeE6()
				&& a.getLongitudeE6() == b.getLongitudeE6();
	}

	public static boolean locationMatches(MapLocation loc, GeoPoint point) {
		return samePoint(toGeoPoint(loc), point);
	}

	public static double distance(GeoPoint a, GeoPoint b) {
		return DistanceUtils.distance(a, b);
	}

	/**
	 * Returns null unless the fix is younger than five minutes, has both coordinates and has a
	 * non-empty address. A provider reporting a last location time of 0 gives a huge age, so null
	 * comes back.
	 */
	public static MapLocation getFreshLocation() {
		LocationProvider mapLocator = getLocationProvider();
		long seconds = Math.abs((System.currentTimeMillis() - mapLocator
				.getLastLocationTime()) / 1000);
		// only a location from the last five minutes counts as fresh
		if (seconds < 60 * 5) {
			MapLocation location = mapLocator.getLocation();
			if (location.isValid() && !TextUtils.isEmpty(location.getAddress())) {
				return location;
			}
		}
		return null;
	}

	public static void copyPointTo(MapLocation dest, GeoPoint point) {
		dest.setLatitude(point.getLatitudeE6() / 1e6);
		dest.setLongitude(point.getLongitudeE6() / 1e6);
	}
}
