/*
 * The Samsung store's record in ssiap_samsungstore. savePurchase and updateItem forward to
 * addPurchase and addItem, so an item's counts add up rather than replace.
 */
package kr.co.sysavan.ssiap.data;

import android.content.Context;

import java.util.Date;

public class SamsungSession extends PurchaseRecorder {
	public SamsungSession(Context context) {
		super(context, "samsungstore");
	}

	public void savePurchase(String purchaseId, String itemId, String payload) {
		addPurchase(purchaseId, itemId, payload);
	}

	public void updateItem(String itemId, int count, Date expire) {
		addItem(itemId, count, expire);
	}
}
