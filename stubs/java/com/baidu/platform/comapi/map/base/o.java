// Stand-in for an internal Baidu map SDK image item (base of a.o and a.r in src/main/java/com/baidu):
// adds an anchor (j, k as fractions of the image size) and the image itself.
package com.baidu.platform.comapi.map.base;

import android.graphics.Bitmap;

public class o extends n {
    protected float j;
    protected float k;
    private Bitmap image;

    /** Sets the image shown for this item. */
    protected void a(Bitmap bitmap) {
        this.image = bitmap;
    }
}
