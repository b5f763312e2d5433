package kr.co.sysavan.ssiap;

import kr.co.sysavan.ssiap.iab.SetupListener;

/**
 * The end of the billing helper's setup: a store that cannot be set up reports why.
 */
class SetupStarter implements SetupListener {
	private final GoogleStore store;

	SetupStarter(GoogleStore store) {
		this.store = store;
	}

	@Override
	public void onResult(PurchaseResult result, String message) {
		store.releaseHelper();
		if (result != PurchaseResult.SUCCESS) {
			StoreManager.getInstance().notifyResult(result, message);
		}
	}
}
