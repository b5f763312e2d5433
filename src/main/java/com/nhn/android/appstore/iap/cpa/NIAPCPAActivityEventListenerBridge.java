/*
 * Carries an a_2 listener into an Intent extra under EVENT_LISTENER_BRIDGE, which NIAPCPAActivity
 * reads back with getParcelableExtra and getListener.
 */
package com.nhn.android.appstore.iap.cpa;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.a.a.a_2;

public class NIAPCPAActivityEventListenerBridge
  implements Parcelable
{
  /**
   * Each constructor call overwrites this with the newest bridge.
   */
  static NIAPCPAActivityEventListenerBridge instance;
  private a_2 listener;
  public static final String EVENT_LISTENER_KEY = "EVENT_LISTENER_BRIDGE";
  public static final Parcelable.Creator<NIAPCPAActivityEventListenerBridge> CREATOR = new ParcelCreator();

  public NIAPCPAActivityEventListenerBridge(a_2 listener) {
    instance = this;
    this.listener = listener;
  }

  public final a_2 getListener() {
    return this.listener;
  }

  public int describeContents() {
    // 0 means the parcel holds no file descriptors.
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
  }
}
