/*
 * Restores every purchase-history record the billing lifecycle returns, across all product types,
 * and passes the outcome to the restore callback. The history query runs on the IO dispatcher and
 * returns a map keyed by product type. The callback then receives either one success holding
 * receipts from all types, or one failure state converted by the helper's toState.
 */
package app.billing.google

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipt
import kr.co.sysavan.pinkfongid.membership.data.IAPReceiptData
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.param.RestoreParams

internal class FullQueryPurchaseHistory(
    private val helper: GoogleBillingHelper,
    private val params: RestoreParams.Google,
) {
    suspend operator fun invoke() {
        val records =
            withContext(Dispatchers.IO) { helper.lifecycle.queryPurchaseHistory() }
        val errorResults = records.values.filter {
            it.billingResult.responseCode != BillingClient.BillingResponseCode.OK
        }

        // This is all-or-nothing: if any type's query fails, receipts from the types that
        // succeeded are dropped and only the error is reported.
        val callbackResult = if (errorResults.isEmpty()) {
            // Each map entry splits into its key, which is the product type string stored on every
            // receipt, and its result. A null record list adds no receipts.
            val allData = records.flatMap { (type, result) ->
                result.purchaseHistoryRecordList?.map { record ->
                    // SKUs come either from the "productIds" array or from a single "productId";
                    // when both keys exist, "productIds" takes precedence. Only the first SKU
                    // becomes the receipt's sku.
                    val sku = record.skus[0]
                    val purchaseToken = record.purchaseToken
                    // History records have no order id, so null fills the slot that toReceipts
                    // fills with orderId.
                    IAPReceipt.Google(
                        sku,
                        purchaseToken,
                        type,
                        null,
                        record.purchaseTime,
                        record.developerPayload
                    )
                } ?: listOf()
            }
            Result.success(
                IAPReceipts.Google(
                    IAPReceiptData.Google(
                        allData
                    )
                )
            )
        } else {
            // When several types fail, the first one in the map's iteration order decides the
            // reported state.
            val error = errorResults.first()
            Result.fromState(helper.toState(error.billingResult.responseCode))
        }
        // With no callback set, the result is built and then discarded.
        params.callback?.invoke(callbackResult)
    }
}
