package kr.co.sysavan.ssiap;

import kr.co.sysavan.ssiap.iab.SetupListener;

/**
 * The item query before a purchase: an item the store does not offer ends the request.
 */
class PurchaseCallback implements SetupListener {
	private final GoogleStore store;
	private final PurchaseRequest request;

	PurchaseCallback(GoogleStore store, PurchaseRequest request) {
		this.store = store;
		this.request = request;
	}

	@Override
	public void onResult(PurchaseResult result, String message) {
		if (result != PurchaseResult.SUCCESS) {
			StoreManager.getInstance().notifyResult(result, message);
		}
	}
}
