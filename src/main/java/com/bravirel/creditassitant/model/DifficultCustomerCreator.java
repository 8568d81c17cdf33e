/*
 * Parcelable creator that rebuilds a DifficultCustomer through its Parcel constructor and makes
 * typed arrays for the framework.
 */
package com.bravirel.creditassitant.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DifficultCustomerCreator implements Parcelable.Creator<DifficultCustomer> {

	@Override
	public DifficultCustomer createFromParcel(Parcel source) {
		return new DifficultCustomer(source);
	}

	@Override
	public DifficultCustomer[] newArray(int size) {
		return new DifficultCustomer[size];
	}
}
