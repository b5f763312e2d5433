package kr.co.sysavan.ssiap;

/**
 * The kind of the current request: a purchase (the only kind a store answers with a token).
 */
public enum ProductType2 {
	Purchase
}
