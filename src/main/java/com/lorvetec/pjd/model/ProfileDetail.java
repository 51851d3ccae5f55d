package com.lorvetec.pjd.model;

import java.io.InputStream;

/**
 * age and verified are boxed, so null means unknown.
 */
public class ProfileDetail {

	private String nickname;
	private String signature;
	private Integer age;
	private Boolean verified;
	private String avatarUrl;
	/**
	 * Only holds the stream. Nothing here opens, reads or closes it.
	 */
	private InputStream stream;
	private String city;
	private String phone;
	private String email;

	public String getSignature() {
		return signature;
	}

	public void setStream(InputStream stream) {
		this.stream = stream;
	}

	public void setVerified(Boolean verified) {
		this.verified = verified;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public Integer getAge() {
		return age;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public InputStream getStream() {
		return stream;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Returns a Boolean that may be null, so unboxing it directly in a condition can throw
	 * NullPointerException.
	 */
	public Boolean isVerified() {
		return verified;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCity() {
		return city;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

}
