// Stand-in for the Baidu map SDK's internal item-kind enum (a top-level class literally named n$a,
// as the decompiled files in src/main/java/com/baidu import it).
package com.baidu.platform.comapi.map.base;

public enum n$a {
    graphic, logo, popup
}
