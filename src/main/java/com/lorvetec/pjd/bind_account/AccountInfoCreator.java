/*
 * Parcelable.Creator for AccountInfo. The raw interface methods delegate to typed helpers, which
 * call the Parcel constructor or allocate an array of the requested size.
 */
package com.lorvetec.pjd.bind_account;

import android.os.Parcel;
import android.os.Parcelable;

final class AccountInfoCreator implements Parcelable.Creator {
	public AccountInfo fromParcel(Parcel source) {
		return new AccountInfo(source);
	}

	public AccountInfo[] newAccountArray(int size) {
		return new AccountInfo[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return fromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newAccountArray(size);
	}
}
