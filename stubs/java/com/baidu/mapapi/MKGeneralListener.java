// Stand-in for the Baidu map SDK's engine-state callback interface.
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
