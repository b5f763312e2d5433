/*
 * Ends StoreManager's current request, then reports SUCCESS with no message, which also marks the
 * current request's item as owned.
 */
package kr.co.sysavan.ssiap;

class ReceiveItemsRunnable implements Runnable {
	private final SamsungStore store;

	ReceiveItemsRunnable(SamsungStore store) {
		this.store = store;
	}

	@Override
	public void run() {
		StoreManager.getInstance().endRequest();
		StoreManager.getInstance().notifyResult(PurchaseResult.SUCCESS, null);
	}
}
