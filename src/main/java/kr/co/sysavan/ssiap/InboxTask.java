package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;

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
