/*
 * Process-wide singleton that owns the BMapManager and tracks its readiness in state. init creates
 * the manager and initializes it with a MapGeneralListener. destroy releases it and resets state
 * so init can run again. start and stop forward to the manager and return false when none exists.
 */
package com.lorvetec.pjd.location;

import com.baidu.mapapi.BMapManager;
import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.widget.ToastHelper;

/**
 * 管理地图在APP中的使用
 * 
 * 
 */
public class MapEngine {
	private static final MapEngine INSTANCE = new MapEngine();

	private MapEngine() {

	}

	public static MapEngine getInstance() {
		return INSTANCE;
	}

	private BMapManager mapManager = null;

	protected boolean initManager(BMapManager v) {
		return v.init(new MapGeneralListener(this));
	}

	public void destroy() {
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
		state = MapState.NotInitialized;
	}

	MapState state = MapState.NotInitialized;

	public BMapManager getMapManager() {
		return mapManager;
	}

	public void init() {
		try {
			// Repeated calls are skipped while a manager exists and is initializing or ready. Any
			// failure, including a thrown error, drops the manager and sets UnknownError, so the
			// next call builds a new one.
			if (mapManager != null
					&& (state == MapState.Initalizing || state == MapState.Ready)) {
				return;
			}
			state = MapState.Initalizing;
			if (mapManager == null) {
				mapManager = new BMapManager(AppManager.getApp());
			}
			if (!initManager(mapManager)) {
				mapManager = null;
				ToastHelper.showToast("地图初始化失败");
				state = MapState.UnknownError;
			} else {
				state = MapState.Ready;
			}
		} catch (Throwable ex) {
			NetworkErrors.showError(ex, AppManager.getApp());
			state = MapState.UnknownError;
			mapManager = null;
		}
	}

	public boolean start() {
		if (mapManager == null) {
			return false;
		}
		return mapManager.start();
	}

	public boolean stop() {
		if (mapManager == null) {
			return false;
		}
		return mapManager.stop();
	}
}
