/*
 * Receives the bitmap an ImagePicker produces once cropping finishes.
 */
package com.lorvetec.pjd.image;

import android.graphics.Bitmap;

public interface BitmapCallback {

	void onBitmapReady(Bitmap bm);
}
