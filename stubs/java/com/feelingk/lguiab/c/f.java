/* Stand-in for the LG U+ in-app SDK: the client of a store; of its settings the stand-in keeps the callback only. */
package com.feelingk.lguiab.c;

import android.app.Activity;

import com.feelingk.lguiab.LguIAPLib;

public class f {
	public final LguIAPLib.Callback callback;

	public f(Activity activity, String appId, String pid, String mode, boolean test, LguIAPLib.Callback callback) {
		this.callback = callback;
	}
}
