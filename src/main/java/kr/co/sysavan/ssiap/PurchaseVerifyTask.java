package kr.co.sysavan.ssiap;

import android.os.AsyncTask;

import kr.co.sysavan.ssiap.samsung.BillingResultParser;

/**
 * The receipt check with Samsung's server before a purchase is granted. The server is not
 * reachable from here, so the check fails and the purchase is not granted.
 */
class PurchaseVerifyTask extends AsyncTask<Void, Void, Boolean> {
	private final SamsungStore store;
	private final BillingResultParser result;

	PurchaseVerifyTask(SamsungStore store, BillingResultParser result) {
		this.store = store;
		this.result = result;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return false;
	}

	@Override
	protected void onPostExecute(Boolean verified) {
		if (verified) {
			store.handlePurchaseResult(result);
		} else {
			SamsungStore.mainHandler.post(new ErrorRunnable(store, PurchaseResult.ERROR_ETC, "receipt not verified"));
		}
	}
}
