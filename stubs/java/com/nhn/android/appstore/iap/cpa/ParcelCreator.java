/* Stand-in for the Naver in-app SDK: reads the listener bridge back (the bridge of this process). */
package com.nhn.android.appstore.iap.cpa;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelCreator implements Parcelable.Creator<NIAPCPAActivityEventListenerBridge> {
	@Override
	public NIAPCPAActivityEventListenerBridge createFromParcel(Parcel source) {
		return NIAPCPAActivityEventListenerBridge.instance;
	}

	@Override
	public NIAPCPAActivityEventListenerBridge[] newArray(int size) {
		return new NIAPCPAActivityEventListenerBridge[size];
	}
}
