/*
 * Turns pinch gestures into scaling of the image view. A pinch begins by putting the view in ZOOM,
 * which keeps the touch listener from dragging. Each scale step resizes the image around the pinch
 * focus and notifies the matrix listener. When the pinch ends, the mode returns to NONE, and a
 * scale left outside minScale..maxScale is animated back to the nearest bound.
 */
package com.lorvetec.pjd.android.widget;

import android.view.ScaleGestureDetector;

class TouchableScaleListener extends
		ScaleGestureDetector.SimpleOnScaleGestureListener {
	final TouchableImageView view;

	TouchableScaleListener(TouchableImageView view) {
		this.view = view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		this.view.scaleImage(detector.getScaleFactor(), detector.getFocusX(),
				detector.getFocusY(), true);
		if (this.view.matrixChangedListener != null)
			this.view.matrixChangedListener.onMatrixChanged();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		this.view.setState(TouchMode.ZOOM);
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		super.onScaleEnd(detector);
		this.view.setState(TouchMode.NONE);
		boolean animateToZoomBoundary = false;
		float targetZoom = this.view.currentScale;
		// For example, maxScale 3 and currentScale 3.4 animate back to 3. Within range nothing is
		// posted.
		if (this.view.currentScale > this.view.maxScale) {
			targetZoom = this.view.maxScale;
			animateToZoomBoundary = true;
		} else if (this.view.currentScale < this.view.minScale) {
			targetZoom = this.view.minScale;
			animateToZoomBoundary = true;
		}

		if (animateToZoomBoundary) {
			// The bounce-back zooms around the view's centre, using integer halves of its width
			// and height.
			ZoomAnimator doubleTap = new ZoomAnimator(this.view, targetZoom,
					this.view.viewWidth / 2, this.view.viewHeight / 2, true);
			TouchableImageView.postOnAnimation(this.view, doubleTap);
		}
	}
}
