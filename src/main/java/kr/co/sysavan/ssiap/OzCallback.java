/*
 * Maps an LG U+ result code to a PurchaseResult and delivers it once through the store manager.
 */
package kr.co.sysavan.ssiap;

import com.feelingk.lguiab.LguIAPLib;

import kr.co.sysavan.sspatcher.AppLog;

/**
 * The LG U+ store's answers for OZStore. One result is delivered per request: done marks it
 * delivered.
 */
public class OzCallback implements LguIAPLib.Callback {
	boolean done = false;
	OZStore activity = null;
	String restoreProductId = null;
	private PurchaseResult result = PurchaseResult.ERROR_ETC;
	private String message = null;

	/**
	 * Once the result is delivered, later results are ignored.
	 */
	void setResult(PurchaseResult result) {
		if (!done) {
			this.result = result;
		}
	}

	/**
	 * Ends the request before reporting it, and reports ERROR_ETC with no message if no result was
	 * ever set.
	 */
	void finishPurchase() {
		if (!done) {
			done = true;
			StoreManager.getInstance().endRequest();
			StoreManager.getInstance().notifyResult(result, message);
		}
	}

	@Override
	public void onResult(int code, String message) {
		AppLog.debug(OZStore.logTag, "onResult " + code + " " + message + " " + restoreProductId);
		this.message = message;
		// RESULT_OK becomes SUCCESS, RESULT_CANCELED becomes a cancel, and any other code becomes
		// ERROR_ETC.
		setResult(code == LguIAPLib.RESULT_OK ? PurchaseResult.SUCCESS
				: code == LguIAPLib.RESULT_CANCELED ? PurchaseResult.ERROR_PURCHASE_CANCEL : PurchaseResult.ERROR_ETC);
		finishPurchase();
	}
}
