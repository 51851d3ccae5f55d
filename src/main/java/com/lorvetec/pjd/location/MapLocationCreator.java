/*
 * Parcelable creator for MapLocation; newArray delegates to newLocationArray, so callers get a
 * MapLocation-typed array.
 */
package com.lorvetec.pjd.location;

import android.os.Parcel;

final class MapLocationCreator implements
		android.os.Parcelable.Creator {
	@Override
	public MapLocation createFromParcel(Parcel parcel) {
		return new MapLocation(parcel);
	}

	public MapLocation[] newLocationArray(int i) {
		return new MapLocation[i];
	}

	@Override
	public Object[] newArray(int i) {
		return newLocationArray(i);
	}

}
