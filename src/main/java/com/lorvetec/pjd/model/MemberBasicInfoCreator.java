/*
 * Parcelable creator that rebuilds MemberBasicInfo objects from a Parcel. The two interface
 * methods delegate to helpers that call the Parcel constructor or allocate an array of the
 * requested size, with null elements.
 */
package com.lorvetec.pjd.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MemberBasicInfoCreator implements Parcelable.Creator {
    public MemberBasicInfo newMemberBasicInfo(Parcel parcel)
    {
        return new MemberBasicInfo(parcel);
    }

    public MemberBasicInfo[] newMemberBasicInfoArray(int size) {
        return new MemberBasicInfo[size];
    }

    @Override
    public MemberBasicInfo createFromParcel(Parcel parcel) {
        return newMemberBasicInfo(parcel);
    }

    @Override
    public MemberBasicInfo[] newArray(int size) {
        return newMemberBasicInfoArray(size);
    }
}
