package kr.co.sysavan.ssiap;

import com.nhn.android.appstore.iap.d.a;
import com.nhn.android.appstore.iap.payment.NIAPActivity;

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

/**
 * The refreshed login of a known account before a restore.
 */
class RestoreWithAccountCallback extends RestoreCallback {
	RestoreWithAccountCallback(NStore store) {
		super(store, PurchaseResult.ERROR_ETC);
	}
}

/**
 * The store's licence list: verified and granted by NStore.c, or an error by NStore.d.
 */
class LicenseRestoreCallback implements NIAPActivity.LicenseCallback {
	private final NStore store;

	LicenseRestoreCallback(NStore store) {
		this.store = store;
	}

	@Override
	public void onLicenses(a result) {
		store.c(result);
	}

	@Override
	public void onError(a result) {
		store.d(result);
	}
}
