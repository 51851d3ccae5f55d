/*
 * Parcelable profile of a user's third-party account: avatar URL, screen name, sex and city.
 * writeToParcel and the Parcel constructor must write and read the four fields in the same order.
 */
package com.lorvetec.pjd.bind_account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户的第三方账号绑定信息
 */
public class AccountInfo implements Parcelable {
	/**
	 * Android uses this to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new AccountInfoCreator();
	private String avatarUrl;
	private String screenName;
	private Boolean male;
	private String city;

	public AccountInfo() {
	}

	AccountInfo(Parcel source) {
		this.avatarUrl = source.readString();
		this.screenName = source.readString();
		int maleValue = source.readInt();
		// Sex is tri-state: -1 reads back as null for unknown, 1 as true and 0 as false. Any other
		// value also gives false.
		this.male = maleValue == -1 ? null : Boolean.valueOf(maleValue == 1);
		this.city = source.readString();
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setMale(Boolean male) {
		this.male = male;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public Boolean isMale() {
		return male;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public String getScreenName() {
		return screenName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.avatarUrl);
		dest.writeString(this.screenName);
		// Encodes null as -1, true as 1 and false as 0.
		dest.writeInt(male == null ? -1 : (male.booleanValue() ? 1 : 0));
		dest.writeString(this.city);
	}
}
