package kr.co.sysavan.ssiap;

/**
 * An item bought through the stores, with the user it was bought for.
 */
public class OwnedItem {
	public final String storeItemId;
	public final String uid;

	public OwnedItem(String storeItemId, String uid) {
		this.storeItemId = storeItemId;
		this.uid = uid;
	}
}
