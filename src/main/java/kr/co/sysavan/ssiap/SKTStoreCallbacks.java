package kr.co.sysavan.ssiap;

import com.skplanet.dodo.IapPlugin.RequestCallback;

import org.json.JSONObject;

/**
 * The product lookup before a T store payment: a known product goes on to the payment.
 */
class CommandCallback implements RequestCallback {
	private final SKTStore store;
	private final PurchaseRequest request;
	private final JSONObject etcData;

	CommandCallback(SKTStore store, PurchaseRequest request, JSONObject etcData) {
		this.store = store;
		this.request = request;
		this.etcData = etcData;
	}

	@Override
	public void onResponse(String response) {
		store.sendPayment(request, etcData);
	}

	@Override
	public void onError(String requestId, String code, String message) {
		store.setPendingResult(PurchaseResult.ERROR_ETC, message);
		store.startPaymentIfIdle();
	}
}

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
		store.setPendingResult(PurchaseResult.ERROR_PURCHASE_CANCEL, message);
		store.startPaymentIfIdle();
	}
}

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
		store.setPendingResult(PurchaseResult.SUCCESS, null);
		store.startPaymentIfIdle();
	}

	@Override
	public void onError(String requestId, String code, String message) {
		store.setPendingResult(PurchaseResult.ERROR_ETC, message);
		store.startPaymentIfIdle();
	}
}

/**
 * Delivers SKTStore's result on the main thread.
 */
class ResumeRunnable implements Runnable {
	private final SKTStore store;

	ResumeRunnable(SKTStore store) {
		this.store = store;
	}

	@Override
	public void run() {
		store.startPaymentIfIdle();
	}
}
