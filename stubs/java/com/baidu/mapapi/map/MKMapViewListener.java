// Stand-in for the Baidu map SDK's MapView callback interface. The stand-in MapView calls
// onMapMoveFinish after the user drags the map; programmatic moves do not call back.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {
    void onClickMapPoi(MapPoi poi);

    void onGetCurrentMap(Bitmap bitmap);

    void onMapAnimationFinish();

    void onMapLoadFinish();

    void onMapMoveFinish();
}
