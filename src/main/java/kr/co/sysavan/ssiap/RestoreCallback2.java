/*
 * Turns the T store's purchase-history answer into a pending result on SKTStore, then asks it to
 * go on.
 */
package kr.co.sysavan.ssiap;

import com.skplanet.dodo.IapPlugin.RequestCallback;

/**
 * The T store's purchase history for a restore.
 */
class RestoreCallback2 implements RequestCallback {
	private final SKTStore store;

	RestoreCallback2(SKTStore store) {
		this.store = store;
	}

	@Override
	public void onResponse(String response) {
		// The response body is not read; any answer counts as success.
		store.setPendingResult(PurchaseResult.SUCCESS, null);
		store.startPaymentIfIdle();
	}

	@Override
	public void onError(String requestId, String code, String message) {
		// The error code is dropped: only the message reaches the result, under ERROR_ETC.
		store.setPendingResult(PurchaseResult.ERROR_ETC, message);
		store.startPaymentIfIdle();
	}
}
