package kr.co.sysavan.ssiap;

import com.nhn.android.appstore.iap.d.a;
import com.nhn.android.appstore.iap.payment.NIAPActivity;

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
