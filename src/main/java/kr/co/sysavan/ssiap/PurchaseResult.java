package kr.co.sysavan.ssiap;

/**
 * What a store reports for one request.
 */
public enum PurchaseResult {
	SUCCESS,
	ERROR_ETC,
	ERROR_PURCHASE_CANCEL,
	ERROR_TIMEOUT,
	ERROR_NAVER_ACCOUNT_NOT_EXIST,
	ERROR_PURCHASED_ALREADY,
	ERROR_SYSTEM_ERROR
}
