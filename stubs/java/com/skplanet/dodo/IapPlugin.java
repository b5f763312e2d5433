/*
 * Stand-in for the SK planet T store in-app SDK: every command and payment request is refused, because the T store
 * is not here (answered on the main thread through RequestCallback.onError).
 */
package com.skplanet.dodo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IapPlugin {
	public interface RequestCallback {
		void onResponse(String response);

		void onError(String requestId, String code, String message);
	}

	private final Handler main = new Handler(Looper.getMainLooper());
	private final String mode;

	private IapPlugin(String mode) {
		this.mode = mode;
	}

	public static IapPlugin getPlugin(Context context, String mode) {
		return new IapPlugin(mode);
	}

	public String sendCommandRequest(String request, RequestCallback callback) {
		return refuse(callback);
	}

	public String sendPaymentRequest(String request, RequestCallback callback) {
		return refuse(callback);
	}

	private String refuse(final RequestCallback callback) {
		final String requestId = String.valueOf(System.nanoTime());
		main.post(() -> callback.onError(requestId, "-1", "T store is not installed (" + mode + ")."));
		return requestId;
	}

	public void exit() {
	}
}
