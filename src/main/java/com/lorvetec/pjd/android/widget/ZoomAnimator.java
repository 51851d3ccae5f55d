/*
 * Animates the image view's zoom over 500 ms toward a target scale, keeping a chosen bitmap point
 * fixed under the zoom while sliding it to the view's centre. Each run computes eased progress,
 * applies the scale change relative to the current scale, translates, calls fixTranslation, pushes
 * the matrix and notifies any listener. It then reposts itself until progress reaches 1, and at
 * that point sets the view's mode back to NONE.
 */
package com.lorvetec.pjd.android.widget;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

class ZoomAnimator implements Runnable {

	private long startTime;
	private float oldScale;
	private float targetScale;
	private float focusX;
	private float focusY;
	private boolean stretch;
	private PointF startPoint;
	private PointF endPoint;
	private AccelerateDecelerateInterpolator interpolator;
	final TouchableImageView view;

	ZoomAnimator(TouchableImageView imageView, float scale, float x, float y, boolean stretch) {
		this.view = imageView;
		this.interpolator = new AccelerateDecelerateInterpolator();
		this.view.setState(TouchMode.ANIMATE_ZOOM);
		this.startTime = System.currentTimeMillis();
		this.oldScale = this.view.currentScale;
		this.targetScale = scale;
		this.stretch = stretch;
		// The touch point is stored in bitmap coordinates so that it stays on the same bitmap
		// pixel while the matrix changes; its view position is where the slide starts.
		PointF vTouch = this.view.viewToBitmapCoord(x, y, false);
		this.focusX = vTouch.x;
		this.focusY = vTouch.y;
		this.startPoint = this.view.bitmapToViewCoord(this.focusX, this.focusY);
		this.endPoint = new PointF(this.view.viewWidth / 2, this.view.viewHeight / 2);
	}

	private float getProgress() {
		float elapsed = (float) (System.currentTimeMillis() - this.startTime);
		float progress = Math.min(1.0F, elapsed / 500.0F);
		return this.interpolator.getInterpolation(progress);
	}

	private void translateToCenter(float interpolationValue) {
		float x = this.startPoint.x + (this.endPoint.x - this.startPoint.x) * interpolationValue;
		float y = this.startPoint.y + (this.endPoint.y - this.startPoint.y) * interpolationValue;
		PointF current = this.view.bitmapToViewCoord(this.focusX, this.focusY);
		this.view.matrix.postTranslate(x - current.x, y - current.y);
	}

	// 返回相对于当前缩放比例的缩放因子
	private double getScale(float interpolationValue) {
		// Example: zooming from 1.0 to 3.0, halfway gives an absolute 2.0; if the view is already
		// at 1.5, the factor returned is 2.0/1.5, about 1.33.
		double scale = (double) (this.oldScale + (this.targetScale - this.oldScale) * interpolationValue) / this.view.currentScale;
		return scale;
	}

	@Override
	public void run() {
		float interpolationValue = this.getProgress();
		double newScale = this.getScale(interpolationValue);
		this.view.scaleImage(newScale, this.focusX, this.focusY, this.stretch);
		this.translateToCenter(interpolationValue);
		this.view.fixTranslation();
		this.view.setImageMatrix(this.view.matrix);
		if (this.view.matrixChangedListener != null) {
			this.view.matrixChangedListener.onMatrixChanged();
		}

		if (interpolationValue < 1.0F) {
			TouchableImageView.postOnAnimation(this.view, this);
		}
		else {
			this.view.setState(TouchMode.NONE);
		}

	}
}
