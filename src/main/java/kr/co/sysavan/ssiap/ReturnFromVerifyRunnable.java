/*
 * Ends the request and reports SUCCESS with the current request's order id as the message, so a
 * current request must be set.
 */
package kr.co.sysavan.ssiap;

class ReturnFromVerifyRunnable implements Runnable {
	private final SamsungStore store;

	ReturnFromVerifyRunnable(SamsungStore store) {
		this.store = store;
	}

	@Override
	public void run() {
		StoreManager.getInstance().endRequest();
		StoreManager.getInstance().notifyResult(PurchaseResult.SUCCESS, StoreManager.getInstance().getCurrentRequest().orderId);
	}
}
