/*
 * Content kinds, Text and Image, each exposing a fixed integer code through getType.
 */
package com.lorvetec.pjd.model2;

public enum ContentType {
	Text(1), Image(2);
	private int type;
	
	private ContentType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
