package com.lorvetec.pjd.location;

import com.baidu.mapapi.MKGeneralListener;
import com.lorvetec.pjd.widget.ToastHelper;

class MapGeneralListener implements MKGeneralListener {
	final MapEngine owner;

	MapGeneralListener(MapEngine owner) {
		this.owner = owner;
	}

	@Override
	public void onGetNetworkState(int iError) {
		if (iError == 2) {
			// 允许设置网络
		} else if (iError == 3) {
			ToastHelper.showToast("输入正确的检索条件");
		}
	}

	@Override
	public void onGetPermissionState(int iError) {
		if (iError == 300) {
			// 授权Key错误：
			ToastHelper.showToast("百度地图授权KEY无效");
			owner.state = MapState.PermissionDenied;
		} else if (iError != 0) {
			owner.state = MapState.UnknownError;
		}
	}
}
