/*
 * Gesture states of the image view. The touch listener handles dragging only in NONE, DRAG and
 * FLING.
 */
package com.lorvetec.pjd.android.widget;

enum TouchMode {
	NONE,
	DRAG,
	ZOOM,
	FLING,
	ANIMATE_ZOOM,
	}
