/*
 * Holds one city's id, name, type, coordinates and first letter, and moves it through org.json and
 * Android Parcels. fromJson and toJson form the JSON pair. The Parcel constructor reads in
 * writeToParcel's order, and copyFrom backs the copy constructor. Coordinates start outside their
 * valid ranges, so hasLatitude and hasLongitude report false until a real value is set.
 */
package com.lorvetec.pjd.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvetec.pjd.helper.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CityInfo implements Parcelable {

	private int cityId;
	private String cityName;
	private int cityType = 0;
	/**
	 * Integer.MIN_VALUE is far below -90, so hasLatitude is false until a coordinate is set. The
	 * same holds for longitude against -180.
	 */
	private double latitude = Integer.MIN_VALUE;
	private double longitude = Integer.MIN_VALUE;
	private String firstLetter;

	public CityInfo(int cityId, String cityName, int cityType) {
		this.cityId = cityId;
		this.cityName = cityName;
		this.cityType = cityType;
	}

	public CityInfo() {
		super();
	}

	/**
	 * Reads cityId, cityType, cityName, latitude, longitude, firstLetter, the exact order
	 * writeToParcel writes them. Changing one side alone shifts every later field.
	 */
	CityInfo(Parcel in) {
		cityId = in.readInt();
		cityType = in.readInt();
		cityName = in.readString();
		latitude = in.readDouble();
		longitude = in.readDouble();
		firstLetter = in.readString();
	}

	public CityInfo(CityInfo cityInfo) {
		// A null source clears the fields, which leaves the coordinates at 0 rather than the unset
		// start value.
		copyFrom(cityInfo);
	}

	public static CityInfo fromJson(JSONObject obj) {
		CityInfo c = new CityInfo();
		c.setCityId(obj.optInt("cityId"));
		c.setCityType(obj.optInt("cityType"));
		c.setCityName(JsonUtils.optStringOrNull(obj, "cityName"));
		// optDouble gives NaN when the key is missing or not a number. NaN fails both comparisons
		// in hasLatitude, so such a city reports no latitude, and toJson leaves the key out.
		c.setLatitude(obj.optDouble("latitude"));
		c.setLongitude(obj.optDouble("longitude"));
		c.setFirstLetter(JsonUtils.optStringOrNull(obj, "firstLetter"));
		return c;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void copyFrom(CityInfo src) {
		if (src == null) {
			clear();
		} else {
			this.cityId = src.cityId;
			this.cityType = src.cityType;
			this.cityName = src.cityName;
			this.latitude = src.latitude;
			this.longitude = src.longitude;
			this.firstLetter = src.firstLetter;
		}
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public int getCityId() {
		return cityId;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCityType(int cityType) {
		this.cityType = cityType;
	}

	public String getCityName() {
		return cityName;
	}

	public int getCityType() {
		return cityType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public boolean hasLatitude() {
		// NaN and the Integer.MIN_VALUE start value both fail this range test. For example,
		// fromJson on {"cityId":5} leaves latitude NaN, and this returns false.
		return latitude >= -90 && latitude <= 90;
	}

	public boolean hasLongitude() {
		return longitude >= -180 && longitude <= 180;
	}

	public void clear() {
		cityId = 0;
		cityName = null;
		cityType = 0;
		// clear sets 0, not the unset start value, so hasLatitude and hasLongitude return true
		// after it.
		latitude = 0;
		longitude = 0;
		firstLetter = null;
	}

	/**
	 * A null name or first letter removes that key. A NaN coordinate leaves out that key only.
	 */
	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("cityId", cityId);
			obj.put("cityType", cityType);
			obj.put("cityName", cityName);
			// JSONObject.put throws JSONException for NaN. Skipping it here keeps the jump to the
			// catch from losing firstLetter and the other later keys.
			if (!Double.isNaN(latitude)) {
				obj.put("latitude", latitude);
			}
			if (!Double.isNaN(longitude)) {
				obj.put("longitude", longitude);
			}
			obj.put("firstLetter", firstLetter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("longitude=").append(longitude).append(",latitude");
		sb.append("=").append(latitude).append(",cityName=").append(cityName)
				.append(",").append("cityId").append("=").append(cityId)
				.append(",").append("cityType").append("=").append(cityType)
				.append(",").append("firstLetter").append(firstLetter);

		return sb.toString();
	}

	/**
	 * Android looks up this static CREATOR by name when rebuilding a CityInfo from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new CityInfoCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(cityId);
		dest.writeInt(cityType);
		dest.writeString(cityName);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(firstLetter);
	}

}
