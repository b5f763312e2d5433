package kr.co.sysavan.ssiap;

import android.content.ComponentName;
import android.content.Intent;

import kr.co.sysavan.ssiap.samsung.SamsungBillingHelper;

/**
 * With the IAP package in place: the Samsung account check (answered in onActivityResult, 2).
 */
class SetupRunnable implements Runnable {
	private final SamsungStore store;

	SetupRunnable(SamsungStore store) {
		this.store = store;
	}

	@Override
	public void run() {
		Intent account = new Intent().setComponent(
				new ComponentName(SamsungBillingHelper.IAP_PACKAGE, SamsungBillingHelper.IAP_PACKAGE + ".activity.AccountActivity"));
		store.startActivityForResult(account, 2);
	}
}
