/*
 * Carries an invitation code, city name and id, sex, mobile, nickname, password, channel and an
 * input stream as plain settable fields. No value is checked or converted, and each getter returns
 * exactly what was set.
 */
package com.lorvetec.pjd.model;

import java.io.InputStream;

/**
 * cityId and male are boxed, so null means unknown.
 */
public class ProfileDetail {

	private String invitationCode;
	private String cityName;
	private Integer cityId;
	private Boolean male;
	private String mobile;
	/**
	 * Stored by reference. This class neither opens nor closes the stream, so whoever supplies it
	 * is responsible for its lifetime.
	 */
	private InputStream stream;
	private String nickname;
	private String password;
	private String channel;

	public String getCityName() {
		return cityName;
	}

	public void setStream(InputStream stream) {
		this.stream = stream;
	}

	public void setMale(Boolean male) {
		this.male = male;
	}

	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public Integer getCityId() {
		return cityId;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public InputStream getStream() {
		return stream;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Returns the boxed value, which may be null. Unboxing it directly in a condition throws
	 * NullPointerException when no sex was set.
	 */
	public Boolean isMale() {
		return male;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMobile() {
		return mobile;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPassword() {
		return password;
	}

	public String getChannel() {
		return channel;
	}

}
