/*
 * Maps tap, long-press, double-tap and fling gestures onto the image view. Where the view has a
 * gestureListener, that listener gets the first say. A double tap starts a ZoomAnimator and a
 * fling starts a FlingAnimator, and both are posted to run on animation frames.
 */
package com.lorvetec.pjd.android.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TouchableGestureListener extends
		GestureDetector.SimpleOnGestureListener {
	final TouchableImageView view;

	TouchableGestureListener(TouchableImageView view) {
		this.view = view;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Without a user listener, a confirmed single tap falls back to the view's ordinary click
		// handling.
		if (this.view.gestureListener != null)
			return this.view.gestureListener.onSingleTapConfirmed(e);

		return this.view.performClick();
	}

	@Override
	public void onLongPress(MotionEvent e) {
		this.view.performLongClick();
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		boolean consumed = false;
		if (this.view.gestureListener != null)
			consumed = this.view.gestureListener.onDoubleTap(e);

		// Zooms only when no other gesture is running. At exactly minScale the target is maxScale.
		// At any other scale, for example one halfway between, the target is minScale.
		if (this.view.touchMode == TouchMode.NONE) {
			float targetZoom = (this.view.currentScale == this.view.minScale) ? this.view.maxScale
					: this.view.minScale;
			ZoomAnimator doubleTap = new ZoomAnimator(this.view, targetZoom,
					e.getX(), e.getY(), false);
			TouchableImageView.postOnAnimation(this.view, doubleTap);
			consumed = true;
		}

		return consumed;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		if (this.view.gestureListener != null)
			return this.view.gestureListener.onDoubleTapEvent(e);

		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only one fling runs at a time: the previous fling is stopped before its replacement is
		// stored and posted.
		if (view.currentFling != null)
			view.currentFling.cancel();

		view.currentFling = new FlingAnimator(view, (int) velocityX,
				(int) velocityY);
		TouchableImageView.postOnAnimation(view, view.currentFling);
		return super.onFling(e1, e2, velocityX, velocityY);
	}

}
