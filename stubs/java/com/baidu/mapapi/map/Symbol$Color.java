// Stand-in for the Baidu map SDK's internal symbol colour (a top-level class literally named
// Symbol$Color, as Graphic$d in src/main/java/com/baidu uses it): writes itself into a Bundle.
package com.baidu.mapapi.map;

import android.os.Bundle;

class Symbol$Color {
    int argb = 0xff000000;

    Bundle a(Bundle bd) {
        bd.putInt("argb", argb);
        return bd;
    }
}
