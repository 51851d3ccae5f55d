/*
 * Parcelable map point whose coordinates, city name and city id live in an owned CityInfo, with
 * accuracy, direction and address kept alongside. Its JSON is flat: toJson starts from the
 * CityInfo object and adds three extra keys, and fromJson reads both parts back from that same
 * object. This lets the location saved in AppPrefs round-trip.
 */
package com.lorvetec.pjd.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvetec.pjd.helper.JsonUtils;
import com.lorvetec.pjd.model.CityInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表示地图上的一个点
 * 
 */
public class MapLocation implements Parcelable {
	/**
	 * Set by both constructors; setCity and copyFrom copy into this instance rather than sharing
	 * the caller's object.
	 */
	private CityInfo city;
	private float accuracy;
	private float direction;
	private String address;

	public MapLocation() {
		city = new CityInfo();
	}

	public static MapLocation fromJson(JSONObject obj) {
		MapLocation v = new MapLocation();
		v.setCity(CityInfo.fromJson(obj));
		// optDouble returns NaN for a missing key, so an absent accuracy or direction becomes NaN.
		v.setAccuracy((float) obj.optDouble("accuracy"));
		v.setAddress(JsonUtils.optStringOrNull(obj, "address"));
		v.setDirection((float) obj.optDouble("direction"));
		return v;
	}

	// getset
	public String getAddress() {
		return address;
	}

	public void setLatitude(double v) {
		city.setLatitude(v);
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public void setRadius(int v) {
		city.setCityId(v);
	}

	/**
	 * A null source clears every field instead of leaving the old values.
	 */
	public void copyFrom(MapLocation other) {
		if (other == null) {
			clear();
		} else {
			city.copyFrom(other.city);
			accuracy = other.accuracy;
			direction = other.direction;
			address = other.address;
		}
	}

	public void setCity(CityInfo city) {
		if (city == null) {
			this.city.clear();
		} else {
			this.city.copyFrom(city);
		}
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public CityInfo getCity() {
		return city;
	}

	public void setLongitude(double v) {
		city.setLongitude(v);
	}

	public void setDirection(float direction) {
		this.direction = direction;
	}

	public void setCityName(String name) {
		city.setCityName(name);
	}

	public int getCityCode() {
		return city.getCityId();
	}

	public String getCityName() {
		return city.getCityName();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public float getDirection() {
		return direction;
	}

	public double getLatitude() {
		return city.getLatitude();
	}

	public double getLongitude() {
		return city.getLongitude();
	}

	public boolean isValid() {
		return hasLatitude() && hasLongitude();
	}

	public boolean hasLatitude() {
		return city.hasLatitude();
	}

	public boolean hasLongitude() {
		return city.hasLongitude();
	}

	// Parcelable
	public static final Parcelable.Creator CREATOR = new MapLocationCreator();

	public void clear() {
		city.clear();
		accuracy = 0;
		address = null;
		direction = 0;
	}

	public JSONObject toJson() {
		JSONObject v = city.toJson();
		// JSONObject.put rejects NaN and infinite numbers with JSONException, which is only
		// printed here. Keys added before the failure stay, and the partly filled object is
		// returned.
		try {
			v.put("accuracy", accuracy);
			v.put("direction", direction);
			v.put("address", address);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return v;
	}

	/**
	 * Must read in the same order writeToParcel writes: city, accuracy, direction, address.
	 */
	public MapLocation(Parcel p) {
		city = (CityInfo) CityInfo.CREATOR.createFromParcel(p);
		accuracy = p.readFloat();
		direction = p.readFloat();
		address = p.readString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(city.toString());
		sb.append(",accuracy=").append(accuracy).append(",direction=")
				.append(direction);
		sb.append(",address=").append(address);
		return sb.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		city.writeToParcel(dest, flags);
		dest.writeFloat(accuracy);
		dest.writeFloat(direction);
		dest.writeString(address);
	}
}
