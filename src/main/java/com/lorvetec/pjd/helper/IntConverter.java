/*
 * Converts a dp value to pixels by delegating to ImageLoaderManager.dpToPx.
 */
package com.lorvetec.pjd.helper;

import com.lorvetec.pjd.image.ImageLoaderManager;

public final class IntConverter {

    public static int convert(int dp) {
        return ImageLoaderManager.dpToPx(dp);
    }

}
