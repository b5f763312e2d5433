package kr.co.sysavan.ssiap;

import java.util.Date;

import kr.co.sysavan.ssiap.data.LicenseRecorder;
import kr.co.sysavan.ssiap.iab.SetupListener;

/**
 * Ten minutes after GoogleStore came back without an answer: the purchase timed out.
 */
class TimeoutTask implements Runnable {
	private final GoogleStore store;

	TimeoutTask(GoogleStore store) {
		this.store = store;
	}

	@Override
	public void run() {
		StoreManager.getInstance().notifyResult(PurchaseResult.ERROR_TIMEOUT, null);
		store.finish();
	}
}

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
			store.purchaseRecorder.addPurchase(String.valueOf(new Date().getTime()), request.productId, request.payload);
		}
		StoreManager.getInstance().notifyResult(result, message);
	}
}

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

/**
 * The end of the billing helper's setup: a store that cannot be set up reports why.
 */
class SetupStarter implements SetupListener {
	private final GoogleStore store;

	SetupStarter(GoogleStore store) {
		this.store = store;
	}

	@Override
	public void onResult(PurchaseResult result, String message) {
		store.releaseHelper();
		if (result != PurchaseResult.SUCCESS) {
			StoreManager.getInstance().notifyResult(result, message);
		}
	}
}
