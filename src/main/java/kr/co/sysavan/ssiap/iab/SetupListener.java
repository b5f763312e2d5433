package kr.co.sysavan.ssiap.iab;

import kr.co.sysavan.ssiap.PurchaseResult;

/**
 * One answer of IabPurchaseHelper: setup, item query or purchase.
 */
public interface SetupListener {
	void onResult(PurchaseResult result, String message);
}
