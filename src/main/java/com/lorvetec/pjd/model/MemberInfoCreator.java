package com.lorvetec.pjd.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Android Parcelable creator for MemberInfo; newArray returns an array of nulls.
 */
final class MemberInfoCreator implements Parcelable.Creator {
    @Override
    public MemberInfo createFromParcel(Parcel parcel) {
        return new MemberInfo(parcel);
    }

    @Override
    public MemberInfo[] newArray(int size) {
        return new MemberInfo[size];
    }
}
