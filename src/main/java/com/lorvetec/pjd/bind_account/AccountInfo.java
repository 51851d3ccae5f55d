package com.lorvetec.pjd.bind_account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户的第三方账号绑定信息
 */
public class AccountInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new AccountInfoCreator();
	private String uid;
	private String screenName;
	private Boolean bound;
	private String token;

	public AccountInfo() {
	}

	AccountInfo(Parcel source) {
		this.uid = source.readString();
		this.screenName = source.readString();
		int boundValue = source.readInt();
		this.bound = boundValue == -1 ? null : Boolean.valueOf(boundValue == 1);
		this.token = source.readString();
	}

	public String getUid() {
		return uid;
	}

	public void setBound(Boolean bound) {
		this.bound = bound;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Boolean getBound() {
		return bound;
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
		dest.writeString(this.uid);
		dest.writeString(this.screenName);
		dest.writeInt(bound == null ? -1 : (bound.booleanValue() ? 1 : 0));
		dest.writeString(this.token);
	}
}
