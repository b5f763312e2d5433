/* Stand-in for the LG U+ in-app SDK: the client settings (app id, test mode) and the callback of a store. */
package com.feelingk.lguiab.c;

import android.app.Activity;

import com.feelingk.lguiab.LguIAPLib;

public class f {
	public final String appId;
	public final boolean test;
	public final LguIAPLib.Callback callback;

	public f(Activity activity, String appId, String pid, String mode, boolean test, LguIAPLib.Callback callback) {
		this.appId = appId;
		this.test = test;
		this.callback = callback;
	}
}
