package kr.co.sysavan.ssiap;

/**
 * The Naver login after a paid purchase: without a login the purchase is not granted.
 */
class PurchaseLoginCallback implements NaverLogin.Callback {
	private final NStore store;

	PurchaseLoginCallback(NStore store) {
		this.store = store;
	}

	@Override
	public void onResult(boolean loggedIn) {
		store.setResult(loggedIn ? PurchaseResult.SUCCESS : PurchaseResult.ERROR_NAVER_ACCOUNT_NOT_EXIST, null);
		store.finishPurchase();
	}
}
