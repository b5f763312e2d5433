package kr.co.sysavan.ssiap;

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
