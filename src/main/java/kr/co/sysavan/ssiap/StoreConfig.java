package kr.co.sysavan.ssiap;

/**
 * Settings of the legacy stores. The keys and app ids of the stores are not part of this source:
 * they stay empty, so no signature check passes.
 */
public class StoreConfig {
	public static String googlePublicKey = "";
	public static boolean useReleaseKey = true;
	public static String naverAppCode = "";
	public static String ozAppId = "";
	public static String appId = "";
	public static boolean developmentMode = false;
	public static boolean samsungTestMode = false;
	public static boolean verifyReceipt = true;
}
