package com.lorvetec.pjd.model;

import java.io.InputStream;

/**
 * stream and path are not parcelled and not set by the copy constructor.
 */
public class MemberInfoEx extends MemberInfo {

	private InputStream stream;
	private String path;

	public MemberInfoEx(MemberInfo mi) {
		super(mi);
	}

	public void setStream(InputStream stream) {
		this.stream = stream;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public InputStream getStream() {
		return stream;
	}

	public String getPath() {
		return path;
	}
}
