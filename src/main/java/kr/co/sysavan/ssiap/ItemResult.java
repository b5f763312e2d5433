package kr.co.sysavan.ssiap;

/**
 * One item a store handed over: the store's purchase id and the item id.
 */
public class ItemResult {
	public final String purchaseId;
	public final String storeItemId;

	public ItemResult(String purchaseId, String storeItemId) {
		this.purchaseId = purchaseId;
		this.storeItemId = storeItemId;
	}
}
