package app.billing.google

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipt
import kr.co.sysavan.pinkfongid.membership.data.IAPReceiptData
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.param.RestoreParams

/**
 * Restores Google purchases from purchase history and always ends by passing one Result to
 * params.callback, if set.
 */
private class FullQueryPurchaseHistory(
    private val helper: GoogleBillingHelper,
    private val params: RestoreParams.Google,
) {
    suspend operator fun invoke() {
        val records =
            withContext(Dispatchers.IO) { helper.lifecycle.queryPurchaseHistory() }
        // One non-OK response for any product type fails the whole restore, and records already
        // returned for other types are dropped.
        val errorResults = records.values.filter {
            it.billingResult.responseCode != BillingClient.BillingResponseCode.OK
        }

        val callbackResult = if (errorResults.isEmpty()) {
            // A null records list adds no receipts for its type instead of causing an error.
            val allData = records.flatMap { (type, result) ->
                result.records?.map { record ->
                    // SKUs come either from the "productIds" array or from a single "productId"
                    val skuList = mutableListOf<String>()
                    record.c.apply {
                        /**
                         * When both keys exist, "productIds" takes precedence and "productId" is
                         * ignored.
                         */
                        if (has("productIds")) {
                            val skuIds = optJSONArray("productIds")

                            skuIds?.apply {
                                (0 until length()).forEach {
                                    val skuId = optString(it)
                                    skuList.add(skuId)
                                }
                            }
                        } else if (has("productId")) {
                            skuList.add(optString("productId"))
                        }
                    }

                    // Only the first SKU becomes the receipt's sku.
                    val sku = skuList[0]
                    // "purchaseToken" is used only when "token" is absent.
                    val purchaseToken = record.c
                        .run { optString("token", optString("purchaseToken")) }
                    IAPReceipt.Google(
                        sku = sku,
                        purchaseToken = purchaseToken,
                        type = type,
                        orderId = null,
                        purchaseTime = record.purchaseTime,
                        developerPayload = record.developerPayload
                    )
                } ?: listOf()
            }
            Result.success(
                IAPReceipts.Google(
                    result = IAPReceiptData.Google(
                        purchases = allData
                    )
                )
            )
        } else {
            // Only the first failing entry's code is mapped to a State.
            val error = errorResults.first()
            Result.fromState(helper.toState(error.billingResult.responseCode))
        }
        params.callback?.invoke(callbackResult)
    }
}
