package com.lorvetec.pjd.model;

import java.io.InputStream;

/**
 * avatarStream and path are not parcelled and not set by the copy constructor.
 */
public class MemberInfoEx extends MemberInfo {

	private InputStream avatarStream;
	private String path;

	public MemberInfoEx(MemberInfo mi) {
		super(mi);
	}

	public void setAvatarStream(InputStream avatarStream) {
		this.avatarStream = avatarStream;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public InputStream getAvatarStream() {
		return avatarStream;
	}

	public String getPath() {
		return path;
	}
}
