/*
 * Finishes the test store's request with ERROR_ETC, set before finishPurchase is called.
 */
package kr.co.sysavan.ssiap;

class TestErrorRunnable implements Runnable {
	private final TestStore store;

	TestErrorRunnable(TestStore store) {
		this.store = store;
	}

	@Override
	public void run() {
		store.setPendingResult(PurchaseResult.ERROR_ETC);
		store.finishPurchase();
	}
}
