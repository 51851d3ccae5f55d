/*
 * Wraps a varargs MessageItem array. getItems returns the stored array itself.
 */
package com.lorvetec.pjd.model;

public class MessageItemArray {
	private final MessageItem[] items;

	public MessageItemArray(MessageItem... items) {
		this.items = items;
	}

	public MessageItem[] getItems() {
		return items;
	}

}
