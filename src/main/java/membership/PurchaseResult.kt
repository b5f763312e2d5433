package membership

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * One answer of the purchase flow, as BillingClientLifecycle hands it from onPurchasesUpdated to
 * launchBillingFlow.
 */
data class PurchaseResult(val billingResult: BillingResult, val purchases: List<Purchase>?)
