/*
 * Rounded drawable that reports the wrapped bitmap's width and height, captured at construction,
 * as its intrinsic size.
 */
package com.lorvetec.pjd.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class SizedRoundedDrawable extends RoundedBitmapDisplayer.RoundedDrawable {
	private final int width;
	private final int height;

	public SizedRoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
		super(bitmap, cornerRadius, margin);
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}
}
