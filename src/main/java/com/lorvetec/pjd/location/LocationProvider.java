/*
 * Contract for a source of the current map location and its timing.
 */
package com.lorvetec.pjd.location;

public interface LocationProvider {
	LocationProvider startLocation(boolean fetch);

	long getLastLocationTime();

	long getStartTime();

	MapLocation getLocation();
}
