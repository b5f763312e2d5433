package kr.co.sysavan.ssiap.samsung;

/**
 * A listener for Samsung IAP answers.
 */
public interface BillingResultListener {
}
