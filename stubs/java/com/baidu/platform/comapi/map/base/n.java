// Stand-in for an internal Baidu map SDK overlay-item base class, as far as the decompiled files in
// src/main/java/com/baidu (Graphic$d, a.o, a.r) use it: a kind tag, a point, and two Bundle hooks.
package com.baidu.platform.comapi.map.base;

import android.os.Bundle;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class n {
    /** Kind of item. */
    protected n$a h_2;
    /** Position of the item. */
    protected GeoPoint g;

    /** Writes the item into dst; subclasses add their own keys after calling super. */
    protected Bundle a(Bundle dst) {
        return dst;
    }

    /** Reads/updates the item from bd. */
    protected Bundle b(Bundle bd) {
        return bd;
    }
}
