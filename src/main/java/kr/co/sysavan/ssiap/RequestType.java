package kr.co.sysavan.ssiap;

/**
 * What follows a Naver login: a purchase, a restore, or nothing.
 */
public enum RequestType {
	PURCHASE,
	RESTORE,
	NONE
}
