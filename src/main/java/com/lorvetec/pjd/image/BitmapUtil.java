/*
 * Shrinks an oversized bitmap, first cutting a centered strip so its width-to-height ratio lies
 * between 0.85 and 1/0.85.
 */
package com.lorvetec.pjd.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class BitmapUtil {

	public static Bitmap cropAndScale(Bitmap bm, final int maxSize) {
		if (bm != null && (bm.getWidth() > maxSize || bm.getHeight() > maxSize)) {
			final float minRatio = 0.85f;
			float ratio = (float) bm.getWidth() / bm.getHeight();
			// Near-square images, with a ratio inside that band, are returned unchanged even when
			// larger than maxSize.
			if (minRatio <= ratio && ratio <= 1f / minRatio) {
				// no crop
			}
			else {
				int top = 0;
				int left = 0;
				int width = bm.getWidth();
				int height = bm.getHeight();

				if (ratio < minRatio) { // tall image
					// Example: 800x1600 gives height floor(800/0.85)=941 and top (1600-941)/2=329,
					// a centered 800x941 cut.
					height = (int) Math.floor(bm.getWidth() / minRatio);
					top = (bm.getHeight() - height) / 2;
				}
				else { // fat image
					width = (int) Math.floor(bm.getHeight() / minRatio);
					left = (bm.getWidth() - width) / 2;
				}

				float scaleWidth = ((float) maxSize) / width;
				float scaleHeight = ((float) maxSize) / height;

				Matrix matrix = new Matrix();

				// Capping each factor at 1 means a side already within maxSize is never enlarged.
				matrix.setScale(Math.min(1f, scaleWidth), Math.min(1f, scaleHeight));

				Bitmap result = Bitmap.createBitmap(bm, left, top, width, height, matrix, false);

				if (result != bm) {
					// The input is recycled when a new bitmap was made, so callers must use only
					// the returned one.
					bm.recycle();
				}

				bm = result;
			}

		}
		return bm;
	}
}
