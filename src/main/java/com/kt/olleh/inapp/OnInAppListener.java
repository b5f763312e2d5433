/*
 * Callback interface for in-app operations to report cancellation, raw responses, success, failure
 * and progress, each tagged with its method name except cancellation.
 */
package com.kt.olleh.inapp;

import com.kt.olleh.inapp.net.Response;

public interface OnInAppListener {
	void onCancelled(String result);

	void onResponse(String method, Response response);

	void onSuccess(String method, String result);

	void onFailure(String method, String result);
	
	void onProgress(String method, String result);
}
