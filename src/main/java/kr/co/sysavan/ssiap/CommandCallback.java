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
