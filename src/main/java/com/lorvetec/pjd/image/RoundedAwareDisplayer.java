/*
 * Rounded-corner displayer whose drawable reports the bitmap's own pixel size as its intrinsic
 * size, so the view can size itself to the image; it accepts only ImageViewAware targets.
 */
package com.lorvetec.pjd.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class RoundedAwareDisplayer extends RoundedBitmapDisplayer {

	public RoundedAwareDisplayer(int cornerRadius) {
		super(cornerRadius);
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// Any other ImageAware is rejected with an IllegalArgumentException.
		if (!(imageAware instanceof ImageViewAware)) {
			throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
		}

		// cornerRadius and margin are the fields inherited from RoundedBitmapDisplayer.
		imageAware.setImageDrawable(new SizedRoundedDrawable(bitmap, cornerRadius, margin));
	}
}
