/*
 * Immutable EventBus payload pairing a location with a success flag; the location may be null when
 * success is false.
 */
package com.lorvetec.pjd.location;

public class LocationEvent {
	private final MapLocation location;
	private final boolean success;

	public LocationEvent(MapLocation location, boolean success) {
		this.location = location;
		this.success = success;
	}

	public MapLocation getLocation() {
		return location;
	}

	public boolean isSuccess() {
		return success;
	}
}
