package kr.co.sysavan.ssiap.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * A store's record on the device: the items granted (count and expiry) and the purchases made
 * (item and payload by purchase id), kept in the store's own preferences file.
 */
public class PurchaseRecorder {
	private final SharedPreferences prefs;

	public PurchaseRecorder(Context context, String storeName) {
		prefs = context.getSharedPreferences("ssiap_" + storeName, Context.MODE_PRIVATE);
	}

	public void addItem(String itemId, int count, Date expire) {
		prefs.edit()
				.putInt("item.count." + itemId, getItemCount(itemId) + count)
				.putLong("item.expire." + itemId, expire.getTime())
				.apply();
	}

	/**
	 * The count of an item that has not expired; 0 once its expiry has passed.
	 */
	public int getItemCount(String itemId) {
		if (prefs.getLong("item.expire." + itemId, 0) < System.currentTimeMillis()) {
			return 0;
		}
		return prefs.getInt("item.count." + itemId, 0);
	}

	public void addPurchase(String purchaseId, String itemId, String payload) {
		prefs.edit()
				.putString("purchase.item." + purchaseId, itemId)
				.putString("purchase.payload." + purchaseId, payload)
				.apply();
	}

	public void removePurchase(String purchaseId) {
		prefs.edit()
				.remove("purchase.item." + purchaseId)
				.remove("purchase.payload." + purchaseId)
				.apply();
	}
}
