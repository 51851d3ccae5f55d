/*
 * Parcelable rectangle in degrees given by two corners, latitude1/longitude1 and
 * latitude2/longitude2. Its centre is the rounded average of the corners, which LocationHelper
 * turns into a GeoPoint. The copy constructor duplicates all four values.
 */
package com.lorvetec.pjd.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvetec.pjd.helper.NumberParser;

public class MapRange implements Parcelable {
	private double longitude1;
	private double latitude1;
	private double longitude2;
	private double latitude2;

	public MapRange(MapRange range) {
		this.latitude1 = range.latitude1;
		this.longitude1 = range.longitude1;
		this.latitude2 = range.latitude2;
		this.longitude2 = range.longitude2;
	}

	public double getLatitude1() {
		return latitude1;
	}

	public void setLatitude1(double latitude1) {
		this.latitude1 = latitude1;
	}

	public double getLatitude2() {
		return latitude2;
	}

	public void setLatitude2(double latitude2) {
		this.latitude2 = latitude2;
	}

	public double getLongitude1() {
		return longitude1;
	}

	public void setLongitude1(double longitude1) {
		this.longitude1 = longitude1;
	}

	public double getLongitude2() {
		return longitude2;
	}

	public void setLongitude2(double longitude2) {
		this.longitude2 = longitude2;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Leaves all four corners at 0 until the setters fill them.
	 */
	public MapRange() {

	}

	/**
	 * Averages and rounds to six decimals, so latitudes 39.9 and 40.0 give 39.95. Either corner
	 * may hold the larger value.
	 */
	public double getCenterLatitude() {
		return NumberParser.roundDouble((latitude1 + latitude2) / 2, 6);
	}

	public double getCenterLongitude() {
		return NumberParser.roundDouble((longitude1 + longitude2) / 2, 6);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("latitude1=").append(latitude1);
		sb.append(",longitude1=").append(longitude1);
		sb.append(";latitude2=").append(latitude2);
		sb.append(",longitude2=").append(longitude2);
		return sb.toString();
	}

	// Parcelable
	public static final Parcelable.Creator CREATOR = new MapRangeCreator();

	/**
	 * Reads latitude1, longitude1, latitude2, longitude2, the order writeToParcel uses; changing
	 * only one side scrambles the corners.
	 */
	MapRange(Parcel p) {
		latitude1 = p.readDouble();
		longitude1 = p.readDouble();
		latitude2 = p.readDouble();
		longitude2 = p.readDouble();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(getLatitude1());
		dest.writeDouble(getLongitude1());
		dest.writeDouble(getLatitude2());
		dest.writeDouble(getLongitude2());
	}
}
