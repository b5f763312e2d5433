package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;

import kr.co.sysavan.ssiap.samsung.BillingResultParser;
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

/**
 * The IAP service is bound: its init runs next.
 */
class ActivityResultRunnable implements Runnable {
	private final SamsungStore store;

	ActivityResultRunnable(SamsungStore store) {
		this.store = store;
	}

	@Override
	public void run() {
		store.startInitTask();
	}
}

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

/**
 * The items the IAP inbox holds for a restore; the inbox is read through the IAP service, which
 * gives none here.
 */
class InboxTask extends AsyncTask<Void, Void, ArrayList<ItemResult>> {
	private final SamsungStore store;
	private final Activity activity;

	InboxTask(SamsungStore store, Activity activity) {
		this.store = store;
		this.activity = activity;
	}

	@Override
	protected ArrayList<ItemResult> doInBackground(Void... params) {
		return new ArrayList<ItemResult>();
	}

	@Override
	protected void onPostExecute(ArrayList<ItemResult> items) {
		if (!activity.isFinishing()) {
			store.onItemsReceived(items);
		}
	}
}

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

class ReturnFromVerifyRunnable implements Runnable {
	private final SamsungStore store;

	ReturnFromVerifyRunnable(SamsungStore store) {
		this.store = store;
	}

	@Override
	public void run() {
		StoreManager.getInstance().endRequest();
		StoreManager.getInstance().notifyResult(PurchaseResult.SUCCESS, StoreManager.getInstance().getCurrentRequest().orderId);
	}
}

class ReceiveItemsRunnable implements Runnable {
	private final SamsungStore store;

	ReceiveItemsRunnable(SamsungStore store) {
		this.store = store;
	}

	@Override
	public void run() {
		StoreManager.getInstance().endRequest();
		StoreManager.getInstance().notifyResult(PurchaseResult.SUCCESS, null);
	}
}

class ErrorRunnable implements Runnable {
	private final SamsungStore store;
	private final PurchaseResult result;
	private final String message;

	ErrorRunnable(SamsungStore store, PurchaseResult result, String message) {
		this.store = store;
		this.result = result;
		this.message = message;
	}

	@Override
	public void run() {
		StoreManager.getInstance().endRequest();
		StoreManager.getInstance().notifyResult(result, message);
	}
}
