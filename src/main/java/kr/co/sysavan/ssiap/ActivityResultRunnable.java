package kr.co.sysavan.ssiap;

/**
 * The IAP service is bound: its init runs next.
 */
class ActivityResultRunnable implements Runnable {
	private final SamsungStore store;

	ActivityResultRunnable(SamsungStore store) {
		this.store = store;
	}

	@Override
	public void run() {
		store.startInitTask();
	}
}
