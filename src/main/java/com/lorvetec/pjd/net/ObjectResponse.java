/*
 * Always-successful BaseResponse whose getData returns the object passed to its constructor, not
 * the base field.
 */
package com.lorvetec.pjd.net;

/**
 * 携带对象的应答.
 * 
 */
public class ObjectResponse extends BaseResponse {
	private final Object data2;

	public ObjectResponse(Object data) {
		this.data2 = data;
	}

	@Override
	public Object getData() {
		return data2;
	}
}
