package kr.co.sysavan.ssiap;

/**
 * Delivers SKTStore's result on the main thread.
 */
class ResumeRunnable implements Runnable {
	private final SKTStore store;

	ResumeRunnable(SKTStore store) {
		this.store = store;
	}

	@Override
	public void run() {
		store.startPaymentIfIdle();
	}
}
