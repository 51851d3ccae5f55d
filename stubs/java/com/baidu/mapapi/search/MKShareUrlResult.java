// Stand-in for the Baidu search SDK's MKShareUrlResult; only used as a listener parameter type (the stand-in
// MKSearch never produces one).
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
