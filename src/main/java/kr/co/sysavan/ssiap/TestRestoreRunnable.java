/*
 * Finishes a test restore as SUCCESS at once, without asking any store.
 */
package kr.co.sysavan.ssiap;

class TestRestoreRunnable implements Runnable {
	private final TestStore store;

	TestRestoreRunnable(TestStore store) {
		this.store = store;
	}

	@Override
	public void run() {
		store.setPendingResult(PurchaseResult.SUCCESS);
		store.finishPurchase();
	}
}
