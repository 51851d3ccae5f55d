/*
 * Gives the image view one fling interface across Android versions: below API 9 each call goes to
 * a Scroller, otherwise to an OverScroller, chosen once in the constructor.
 */
package com.lorvetec.pjd.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

@TargetApi(9)
class ScrollerWrapper {

	final TouchableImageView imageView;
	/**
	 * Fixed at construction; exactly one of scroller and overScroller is non-null, matching this
	 * flag.
	 */
	boolean legacy;
	Scroller scroller;
	OverScroller overScroller;

	public ScrollerWrapper(TouchableImageView imageView, Context context) {
		this.imageView = imageView;

		if (Build.VERSION.SDK_INT < 9) {
			legacy = true;
			scroller = new Scroller(context);
		}
		else {
			legacy = false;
			overScroller = new OverScroller(context);
		}
	}

	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
		if (legacy) {
			scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
		}
		else {
			overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
		}
	}

	public void forceFinished(boolean finished) {
		if (legacy) {
			scroller.forceFinished(finished);
		}
		else {
			overScroller.forceFinished(finished);
		}
	}

	public boolean isFinished() {
		return legacy ? scroller.isFinished() : overScroller.isFinished();
	}

	/**
	 * Advances the fling to the current time and returns true while it is still moving; getCurrX
	 * and getCurrY then give the new position.
	 */
	public boolean computeScrollOffset() {
		boolean hasMore = false;
		if (legacy) {
			hasMore = scroller.computeScrollOffset();
		}
		else {
			hasMore = overScroller.computeScrollOffset();
		}
		return hasMore;
	}

	public int getCurrX() {
		return legacy ? scroller.getCurrX() : overScroller.getCurrX();
	}

	public int getCurrY() {
		return legacy ? scroller.getCurrY() : overScroller.getCurrY();
	}
}
