package com.lorvetec.pjd.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Android Parcelable creator for CityInfo; newArray returns an array of nulls.
 */
final class CityInfoCreator implements Parcelable.Creator {
    @Override
    public CityInfo createFromParcel(Parcel parcel) {
        return new CityInfo(parcel);
    }

    @Override
    public CityInfo[] newArray(int size) {
        return new CityInfo[size];
    }
}
