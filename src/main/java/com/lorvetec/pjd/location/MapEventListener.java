package com.lorvetec.pjd.location;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;

/**
 * Empty implementations of every map view callback, so a subclass overrides only the events it
 * cares about.
 */
public abstract class MapEventListener implements MKMapViewListener {

	@Override
	public void onClickMapPoi(MapPoi poi) {

	}

	@Override
	public void onGetCurrentMap(Bitmap bitmap) {

	}

	@Override
	public void onMapAnimationFinish() {

	}

	@Override
	public void onMapLoadFinish() {

	}

	@Override
	public void onMapMoveFinish() {

	}

}
