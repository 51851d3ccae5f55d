/*
 * Receives every touch on the image view, feeds it to the scale and gesture detectors, then
 * handles one-finger dragging itself. Dragging relies on the mode shared with the other listeners:
 * a down event cancels any fling and enters DRAG, move events translate the matrix only in DRAG,
 * and up events return to NONE. Afterwards the matrix is applied and the user's touch listener and
 * the matrix listener are called.
 */
package com.lorvetec.pjd.android.widget;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class TouchableTouchListener implements View.OnTouchListener {
	final TouchableImageView view;
	/**
	 * Position of the previous event in the drag. Deltas are measured from it.
	 */
	private PointF lastPoint;

	TouchableTouchListener(TouchableImageView view) {
		this.view = view;
		this.lastPoint = new PointF();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detectors run first, so a scale begun by this event has already set ZOOM and the
		// drag code below skips it.
		this.view.scaleDetector.onTouchEvent(event);
		this.view.gestureDetector.onTouchEvent(event);
		PointF curr = new PointF(event.getX(), event.getY());

		// In ZOOM or ANIMATE_ZOOM the event still reaches the detectors and listeners but does not
		// drag.
		if (this.view.touchMode == TouchMode.NONE
				|| this.view.touchMode == TouchMode.DRAG
				|| this.view.touchMode == TouchMode.FLING) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				this.view.setState(TouchMode.NONE);
				break;

			case MotionEvent.ACTION_DOWN:
				this.lastPoint.set(curr);
				if (view.currentFling != null) {
					view.currentFling.cancel();
				}
				this.view.setState(TouchMode.DRAG);
				break;

			case MotionEvent.ACTION_MOVE:
				proccessMove(curr);
				break;
			}
		}

		view.setImageMatrix(view.matrix);

		// perform the user specified OnTouchListener
		if (this.view.userTouchListener != null)
			this.view.userTouchListener.onTouch(v, event);

		// notify that the matrix may have changed
		if (this.view.matrixChangedListener != null)
			this.view.matrixChangedListener.onMatrixChanged();

		// The user listener's result is ignored. Returning true keeps the later events of the
		// gesture coming here.
		return true;
	}

	void proccessMove(PointF curr) {
		if (this.view.touchMode == TouchMode.DRAG) {
			// For example, lastPoint (100, 200) and curr (130, 190) give deltas of 30 and -10
			// before clampTranslation limits them against the view and image sizes.
			float deltaX = curr.x - this.lastPoint.x;
			float deltaY = curr.y - this.lastPoint.y;
			float fixTransX = this.view.clampTranslation(deltaX,
					this.view.viewWidth, this.view.getImageWidth());
			float fixTransY = this.view.clampTranslation(deltaY,
					this.view.viewHeight, this.view.getImageHeight());
			this.view.matrix.postTranslate(fixTransX, fixTransY);
			this.view.fixTrans();
			this.lastPoint.set(curr.x, curr.y);
		}
	}
}
