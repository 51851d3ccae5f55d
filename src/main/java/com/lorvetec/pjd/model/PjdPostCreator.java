/*
 * Parcelable creator that rebuilds PjdPost objects from a Parcel. The interface methods delegate
 * to helpers that call the Parcel constructor or allocate an array of the given size.
 */
package com.lorvetec.pjd.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PjdPostCreator implements Parcelable.Creator {
    public PjdPost newPjdPost(Parcel parcel) {
        return new PjdPost(parcel);
    }

    public PjdPost[] newPjdPostArray(int size) {
        return new PjdPost[size];
    }

    @Override
    public PjdPost createFromParcel(Parcel parcel) {
        return newPjdPost(parcel);
    }

    @Override
    public PjdPost[] newArray(int size) {
        return newPjdPostArray(size);
    }
}
