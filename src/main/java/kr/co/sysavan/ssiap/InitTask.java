/*
 * Runs no background work, so onPostExecute follows at once on the main thread and picks the next
 * step from the store's setup state.
 */
package kr.co.sysavan.ssiap;

import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import kr.co.sysavan.ssiap.samsung.SamsungBillingHelper;

/**
 * After the IAP init: a purchase opens the payment screen (answered in onActivityResult, 1); a
 * restore reads the item inbox.
 */
class InitTask extends AsyncTask<Void, Void, Void> {
	private final SamsungStore store;

	InitTask(SamsungStore store) {
		this.store = store;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void unused) {
		if (store.setupState == SetupState.Restoring) {
			store.startInboxTask();
			return;
		}
		// A purchase needs a current request here. Its store item id and the app's package name go
		// to the Samsung IAP payment list screen.
		PurchaseRequest request = StoreManager.getInstance().getCurrentRequest();
		Bundle extras = new Bundle();
		extras.putString("THIRD_PARTY_NAME", store.getPackageName());
		extras.putString("ITEM_ID", request.storeItemId);
		Intent payment = new Intent().setComponent(
				new ComponentName(SamsungBillingHelper.IAP_PACKAGE, SamsungBillingHelper.IAP_PACKAGE + ".activity.PaymentMethodListActivity"))
				.putExtras(extras);
		store.startActivityForResult(payment, 1);
	}
}
