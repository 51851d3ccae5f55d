package com.lorvetec.pjd.android.widget;

import android.widget.ImageView;

// Holds a zoom state: scale, focus point and scale type.
class ZoomVariables {
	final TouchableImageView view;
	public float scale;
	public float focusX;
	public float focusY;
	public ImageView.ScaleType scaleType;

	public ZoomVariables(TouchableImageView view, float scale, float focusX,
			float focusY, ImageView.ScaleType scaleType) {
		this.view = view;
		this.scale = scale;
		this.focusX = focusX;
		this.focusY = focusY;
		this.scaleType = scaleType;
	}
}
