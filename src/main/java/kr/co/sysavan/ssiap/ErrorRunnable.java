/*
 * Ends the store manager's current request, then reports the given result and message, so
 * listeners see no request in progress.
 */
package kr.co.sysavan.ssiap;

class ErrorRunnable implements Runnable {
	private final SamsungStore store;
	private final PurchaseResult result;
	private final String message;

	ErrorRunnable(SamsungStore store, PurchaseResult result, String message) {
		this.store = store;
		this.result = result;
		this.message = message;
	}

	@Override
	public void run() {
		StoreManager.getInstance().endRequest();
		StoreManager.getInstance().notifyResult(result, message);
	}
}
