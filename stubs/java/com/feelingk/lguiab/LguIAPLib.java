/*
 * Stand-in for the LG U+ in-app SDK: the activity a store extends. The LG U+ store is not here, so every purchase
 * and restore is refused (answered on the main thread through the client's Callback).
 */
package com.feelingk.lguiab;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class LguIAPLib extends Activity {
	public static final int RESULT_OK = 0;
	public static final int RESULT_CANCELED = 1;
	public static final int RESULT_ERROR = 2;

	public interface Callback {
		void onResult(int code, String message);
	}

	private final Handler main = new Handler(Looper.getMainLooper());
	private com.feelingk.lguiab.c.f client;

	protected void a(com.feelingk.lguiab.c.f client) {
		this.client = client;
	}

	private void refuse() {
		final Callback callback = client.callback;
		main.post(() -> callback.onResult(RESULT_ERROR, "LG U+ store is not installed."));
	}

	protected void a(String appId, String productId, String tid, String bpInfo) {
		refuse();
	}

	protected void c(String productId) {
		refuse();
	}

	protected void f() {
		refuse();
	}
}
