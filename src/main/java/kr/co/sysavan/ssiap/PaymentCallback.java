/*
 * Turns the T store payment answer into a pending result on the store, then lets the store carry
 * on if it is idle.
 */
package kr.co.sysavan.ssiap;

import com.skplanet.dodo.IapPlugin.RequestCallback;

import org.json.JSONObject;

/**
 * The T store payment: result code "0000" is a paid purchase, recorded before it is reported.
 */
class PaymentCallback implements RequestCallback {
	private final SKTStore store;

	PaymentCallback(SKTStore store) {
		this.store = store;
	}

	@Override
	public void onResponse(String response) {
		PurchaseRequest request = StoreManager.getInstance().getCurrentRequest();
		try {
			// Bad JSON, a missing result object or, on success, no current request all end in the
			// catch as ERROR_ETC with no message.
			JSONObject result = new JSONObject(response).getJSONObject("result");
			if ("0000".equals(result.optString("code"))) {
				request.orderId = result.optString("txid");
				store.session.addPurchase(request.orderId, request.storeItemId, request.developerPayload);
				store.setPendingResult(PurchaseResult.SUCCESS, null);
			} else {
				store.setPendingResult(PurchaseResult.ERROR_ETC, result.optString("message"));
			}
		} catch (Exception e) {
			store.setPendingResult(PurchaseResult.ERROR_ETC, null);
		}
		store.startPaymentIfIdle();
	}

	@Override
	public void onError(String requestId, String code, String message) {
		// Errors from the store are reported as a cancel, carrying the store's message.
		store.setPendingResult(PurchaseResult.ERROR_PURCHASE_CANCEL, message);
		store.startPaymentIfIdle();
	}
}
