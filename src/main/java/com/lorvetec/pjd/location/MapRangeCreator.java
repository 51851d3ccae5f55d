package com.lorvetec.pjd.location;

import android.os.Parcel;

final class MapRangeCreator implements
		android.os.Parcelable.Creator {
	@Override
	public MapRange createFromParcel(Parcel parcel) {
		return new MapRange(parcel);
	}

	@Override
	public Object[] newArray(int i) {
		return new MapRange[i];
	}

}
