/*
 * Stand-in for Play Billing Library 5 KTX (com.android.billingclient:billing-ktx): the result classes and the suspend
 * functions the app calls, answered from BillingStandIn.
 */
package com.android.billingclient.api

data class ConsumeResult(val billingResult: BillingResult, val purchaseToken: String?)

data class PurchaseHistoryResult(val billingResult: BillingResult, val purchaseHistoryRecordList: List<PurchaseHistoryRecord>?)

data class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

data class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)

private fun BillingClient.code(ok: Int = BillingClient.BillingResponseCode.OK) =
    BillingStandIn.result(if (isReady) ok else BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)

/**
 * These return without suspending; the library's versions wait for the store's callback.
 */
suspend fun BillingClient.consumePurchase(params: ConsumeParams): ConsumeResult =
    if (isReady && !BillingStandIn.consume(params.purchaseToken)) {
        ConsumeResult(code(BillingClient.BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken)
    } else {
        ConsumeResult(code(), params.purchaseToken)
    }

suspend fun BillingClient.queryPurchaseHistory(skuType: String): PurchaseHistoryResult =
    PurchaseHistoryResult(code(), if (isReady) BillingStandIn.history(skuType) else null)

suspend fun BillingClient.queryPurchasesAsync(skuType: String): PurchasesResult =
    PurchasesResult(code(), if (isReady) BillingStandIn.purchases(skuType) else emptyList())

suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult =
    SkuDetailsResult(code(), if (isReady) BillingStandIn.skuDetails(params) else null)
