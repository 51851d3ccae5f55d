// Stand-in for the Baidu map SDK's MapPoi (a tapped point of interest); only used as a type.
package com.baidu.mapapi.map;

public class MapPoi {
}
