/*
 * Query parameters for a listing. Mode, page cursor and location object are fixed at construction,
 * alongside nullable filters and a map range. The copy constructor builds an independent request
 * that starts on page 1. reset clears the filters but keeps mode, page size and active.
 */
package com.lorvetec.pjd.model;

import com.lorvetec.pjd.location.MapLocation;
import com.lorvetec.pjd.location.MapRange;
import com.lorvetec.pjd.net.AppLog;

import java.util.Date;

public class MapRequest
{
	private final String mode;
	private final PageCursor cursor;
	private MapRange range;
	private final MapLocation location;
	private Boolean flagA;
	private Boolean flagB;
	private Date date;
	private Integer count;
	private Integer index;
	/**
	 * Starts true. The copy constructor does not copy it from the source, and reset leaves it
	 * unchanged.
	 */
	private boolean active = true;
	
	public Integer getIndex() {
		return index;
	}

	public MapRequest(int pageSize,String mode) {
		this.cursor = new PageCursor(1,pageSize);
		this.mode = mode;
		this.location = new MapLocation();
	}
	
	public MapRequest(MapRequest x) {
		this(x.getCursor().getPageSize(),x.getMode());
		cursor.setPageNumber(1);	// 用 1 覆盖当前状态的页码值
		index = x.index;
		date = x.date;
		count = x.count;
		flagA = x.flagA;
		flagB = x.flagB;
		// The range is cloned through MapRange's copy constructor, so later changes to either
		// request's range do not affect the other. A null range stays null.
		if( x.range != null )
		{
			range = new MapRange(x.range);
		}
		// Copies the source location's contents into this request's own MapLocation, which the
		// delegated constructor created.
		location.copyFrom(x.location);
	}

	public void setRange(MapRange range) {
		// Only "map" mode stores the range. In any other mode, including a null mode, the call is
		// logged and the previous range stays in place.
		if("map".equals(mode))
		this.range = range;
		else AppLog.debug("非地图模式不能设置 mapRange");
	}

	public void setFlagB(Boolean flagB)
	{
		this.flagB = flagB;
	}

	public void setCount(Integer count)
	{
		this.count = count;
	}

	public void setDate(Date date)
	{
		this.date = date;

	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Date getDate()
	{
		return date;
	}

	public String getMode()
	{
		return mode;
	}

	public Integer getCount()
	{
		return count;
	}

	public Boolean getFlagA()
	{
		return flagA;
	}

	public MapLocation getLocation() {
		return location;
	}

	public Boolean getFlagB()
	{
		return flagB;
	}

	public MapRange getRange()
	{
		return range;
	}

	public PageCursor getCursor()
	{
		return cursor;
	}

	/**
	 * The location is final and set in the constructor, so in practice this depends only on
	 * whether the address is non-null.
	 */
	public boolean hasLocation() {
		return getLocation() != null && getLocation().getAddress() != null;
	}

	public boolean isActive()
	{
		return active;
	}

	/**
	 * Returns to page 1 with the page size unchanged, and clears the location in place rather than
	 * replacing the object.
	 */
	public void reset()
	{
		cursor.setPageNumber(1);
		index = null;
		date = null;
		count = null;
		flagA = null;
		flagB = null;
		range = null;
		location.clear();
	}
}
