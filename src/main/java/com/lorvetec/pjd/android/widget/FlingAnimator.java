/*
 * Drives one fling of the image as a Runnable that runs once per animation frame. The constructor
 * puts the view in FLING, works out how far the translation may travel and starts the scroller.
 * Each run() then moves the view's shared matrix by the distance the scroller advanced since the
 * previous frame, clamps the result with fixTrans and posts itself again until the scroller
 * reports finished. cancel() ends the fling early by setting the mode back to NONE and forcing the
 * scroller to finish.
 */
package com.lorvetec.pjd.android.widget;

import android.graphics.Matrix;

class FlingAnimator implements Runnable {
	final TouchableImageView imageView;
	/**
	 * run() sets this to null once the fling has finished, which is why cancel() checks it.
	 */
	ScrollerWrapper scroller;
	/**
	 * Absolute scroller position at the previous frame. run() subtracts it because postTranslate
	 * moves relative to the current matrix.
	 */
	int lastX;
	int lastY;

	FlingAnimator(TouchableImageView view, int velocityX, int velocityY) {
		this.imageView = view;
		this.imageView.setState(TouchMode.FLING);
		this.scroller = new ScrollerWrapper(view,
				this.imageView.scrollerDelegate);

		// Current translation and the bounds the fling may reach
		this.imageView.matrix.getValues(this.imageView.matrixValues);
		final int startX = (int) this.imageView.matrixValues[Matrix.MTRANS_X];
		final int startY = (int) this.imageView.matrixValues[Matrix.MTRANS_Y];

		final int minX;
		final int maxX;
		final int minY;
		final int maxY;

		// Only an image wider than the view can move horizontally. For example, a view of 1000 and
		// an image of 1500 give minX -500 and maxX 0. Otherwise both bounds equal startX, which
		// locks that axis.
		if (this.imageView.getImageWidth() > this.imageView.viewWidth) {
			minX = (this.imageView.viewWidth - (int) this.imageView
					.getImageWidth());
			maxX = 0;
		} else {
			minX = maxX = startX;
		}

		if (this.imageView.getImageHeight() > this.imageView.viewHeight) {
			minY = (this.imageView.viewHeight - (int) this.imageView
					.getImageHeight());
			maxY = 0;
		} else {
			minY = maxY = startY;
		}

		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY,
				maxY);

		// Start tracking the scroll position from the current translation
		lastX = startX;
		lastY = startY;
	}

	public void cancel() {
		// Once run() has dropped the scroller the fling is already over, so cancel() leaves the
		// mode alone.
		if (scroller != null) {
			imageView.setState(TouchMode.NONE);
			scroller.forceFinished(true);
		}
	}

	@Override
	public void run() {
		if (imageView.matrixChangedListener != null) {
			imageView.matrixChangedListener.onMatrixChanged();
		}

		// When the scroller has finished it is dropped and the runnable is not posted again, which
		// ends the frame loop.
		if (scroller.isFinished()) {
			scroller = null;
			return;
		}

		if (scroller.computeScrollOffset()) {
			int newX = scroller.getCurrX();
			int newY = scroller.getCurrY();
			// For example, lastX 100 and newX 120 give transX 20.
			int transX = newX - lastX;
			int transY = newY - lastY;

			lastX = newX;
			lastY = newY;
			imageView.matrix.postTranslate(transX, transY);
			imageView.fixTrans();
			imageView.setImageMatrix(imageView.matrix);
			TouchableImageView.postOnAnimation(imageView, this);
		}
	}
}
