package kr.co.sysavan.ssiap;

/**
 * The refreshed login of a known account before a restore.
 */
class RestoreWithAccountCallback extends RestoreCallback {
	RestoreWithAccountCallback(NStore store) {
		super(store, PurchaseResult.ERROR_ETC);
	}
}
