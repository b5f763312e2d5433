package kr.co.sysavan.ssiap;

/**
 * Delivers NStore's result on the main thread.
 */
class MainThreadFinisher implements Runnable {
	private final NStore store;

	MainThreadFinisher(NStore store) {
		this.store = store;
	}

	@Override
	public void run() {
		store.finishPurchase();
	}
}
