/*
 * Called by the billing helper when a purchase finishes. On success it writes to the store's
 * purchase recorder before the store manager hears the result.
 */
package kr.co.sysavan.ssiap;

import java.util.Date;

import kr.co.sysavan.ssiap.data.LicenseRecorder;
import kr.co.sysavan.ssiap.iab.SetupListener;

/**
 * The purchase answer of the billing helper: a paid purchase is recorded, then reported.
 */
class GoogleSetupListener implements SetupListener {
	private final GoogleStore store;

	GoogleSetupListener(GoogleStore store) {
		this.store = store;
	}

	@Override
	public void onResult(PurchaseResult result, String message) {
		PurchaseRequest request = StoreManager.getInstance().getCurrentRequest();
		if (result == PurchaseResult.SUCCESS && request != null) {
			store.purchaseRecorder.addItem(request.productId, 1, LicenseRecorder.DEFAULT_EXPIRE);
			// The purchase is keyed by the current time in milliseconds, with the request's
			// payload kept beside the product id.
			store.purchaseRecorder.addPurchase(String.valueOf(new Date().getTime()), request.productId, request.payload);
		}
		StoreManager.getInstance().notifyResult(result, message);
	}
}
