/*
 * Map view settings: zoom level, enabled flag, visibility and map range, plus a paging cursor
 * created once at construction.
 */
package com.lorvetec.pjd.model;

import com.lorvetec.pjd.location.MapRange;

public class LocationState
{
	private Integer zoomLevel;

	private Boolean enabled;
	private boolean visible;
	private MapRange mapRange;
	/**
	 * Final, so paging changes by mutating the returned cursor, never by replacing it.
	 */
	private final PageCursor cursor;
	
	/**
	 * Visibility starts true and the cursor starts on page 1 with the given size. Zoom, enabled
	 * and range stay null until they are set.
	 */
	public LocationState(int pageSize) {
		visible = true;
		cursor = new PageCursor(1,pageSize);
	}

	public Integer getZoomLevel()
	{
		return zoomLevel;
	}
	
	public void setMapRange(MapRange mapRange)
	{
		this.mapRange = mapRange;
	}
	
	public void setEnabled(Boolean enabled)
	{
		this.enabled = enabled;
	}

	public void setZoomLevel(Integer zoomLevel)
	{
		this.zoomLevel = zoomLevel;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
	
	public Boolean getEnabled() {
		return enabled;
	}

	public MapRange getMapRange() {
		return mapRange;
	}

	public PageCursor getCursor() {
		return cursor;
	}

	public boolean isVisible()
	{
		return visible;
	}

}
