package kr.co.sysavan.ssiap;

/**
 * One purchase asked of a store. The item id is read as productId by some stores and as
 * storeItemId by others; both hold the same id.
 */
public class PurchaseRequest {
	public final String productId;
	public final String storeItemId;
	public final ItemType itemType;
	public final String uid;
	public final String price;
	public String orderId;
	public String payload;
	public String developerPayload;

	public PurchaseRequest(String itemId, ItemType itemType, String uid, String price) {
		this.productId = itemId;
		this.storeItemId = itemId;
		this.itemType = itemType;
		this.uid = uid;
		this.price = price;
	}
}
