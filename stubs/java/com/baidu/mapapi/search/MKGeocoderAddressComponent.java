// Stand-in for the Baidu search SDK's address parts of a geocode result.
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {
    public String city;
    public String district;
}
