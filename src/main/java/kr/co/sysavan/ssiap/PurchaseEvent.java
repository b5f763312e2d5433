package kr.co.sysavan.ssiap;

/**
 * The kind of request a store is serving.
 */
public enum PurchaseEvent {
	PURCHASE,
	RESTORE,
	RECEIVE_ITEMS
}
