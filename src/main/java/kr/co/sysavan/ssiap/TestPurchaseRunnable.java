package kr.co.sysavan.ssiap;

import kr.co.sysavan.ssiap.data.LicenseRecorder;

/**
 * TestStore's purchase: granted without any payment (the store is for tests of the game and is
 * never chosen by default).
 */
class TestPurchaseRunnable implements Runnable {
	private final TestStore store;

	TestPurchaseRunnable(TestStore store) {
		this.store = store;
	}

	@Override
	public void run() {
		PurchaseRequest request = StoreManager.getInstance().getCurrentRequest();
		if (request != null) {
			store.session.addItem(request.storeItemId, 1, LicenseRecorder.DEFAULT_EXPIRE);
			store.session.addPurchase(request.orderId, request.storeItemId, request.developerPayload);
		}
		store.setPendingResult(PurchaseResult.SUCCESS);
		store.finishPurchase();
	}
}
