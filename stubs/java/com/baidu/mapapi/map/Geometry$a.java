// Stand-in for the Baidu map SDK's internal geometry-kind enum (a top-level class literally named
// Geometry$a, as Graphic$d in src/main/java/com/baidu uses it; only ordinal() is called).
package com.baidu.mapapi.map;

enum Geometry$a {
    point, polyline, polygon
}
