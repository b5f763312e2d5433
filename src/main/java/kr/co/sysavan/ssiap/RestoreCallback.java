package kr.co.sysavan.ssiap;

/**
 * The Naver login before a restore: logged in, the licences are asked of the store; else loginError.
 */
class RestoreCallback implements NaverLogin.Callback {
	private final NStore store;
	private final PurchaseResult loginError;

	RestoreCallback(NStore store) {
		this(store, PurchaseResult.ERROR_NAVER_ACCOUNT_NOT_EXIST);
	}

	RestoreCallback(NStore store, PurchaseResult loginError) {
		this.store = store;
		this.loginError = loginError;
	}

	@Override
	public void onResult(boolean loggedIn) {
		if (loggedIn) {
			store.b.a(new LicenseRestoreCallback(store));
		} else {
			store.setResult(loginError, null);
			store.finishPurchase();
		}
	}
}
