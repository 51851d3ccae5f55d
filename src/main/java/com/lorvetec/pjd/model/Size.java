/*
 * Immutable pair of int width and height set once in the constructor. Any values are accepted,
 * including zero or negatives.
 */
package com.lorvetec.pjd.model;

public class Size
{
	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	private final int width;

	public Size(int width, int height) {
		super();
		this.width = width;
		this.height = height;
	}

	private final int height;
}
