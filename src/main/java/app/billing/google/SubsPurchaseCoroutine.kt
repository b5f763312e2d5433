/*
 * Buys a subscription the same way as the non-consume purchase: it looks up SkuDetails, launches
 * the billing flow, and hands a Result to the optional callback. It can also replace an existing
 * subscription when params carries an old receipt. A lookup error stops it before launch and goes
 * straight to the callback.
 */
package app.billing.google

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingFlowParams
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.MarketPurchaseParams

internal suspend fun GoogleBillingHelper.purchaseSubsCoroutine(
    params: MarketPurchaseParams.Google.Subs
) {
    val productId = params.sku
    val productType = params.type
    val skuDetailsResult = getSkuDetail(productId, productType)
    if (skuDetailsResult is Result.Error) {
        params.callback?.invoke(skuDetailsResult)
        return
    }
    val skuDetails = (skuDetailsResult as Result.Success).data
    // Read once here so the builder below can check it for null.
    val oldReceipt = params.oldReceipt
    val flowParams = BillingFlowParams.newBuilder().run {
        setSkuDetails(skuDetails)
        // Without an old receipt this is a plain new subscription; with one, its sku and token
        // identify the subscription being replaced.
        if (oldReceipt != null) {
            setOldSku(oldReceipt.sku, oldReceipt.token)
        }

        build()
    }

    // The flow suspends until the billing result and its purchases come back.
    val result = lifecycle.launchBillingFlow(params.activity, flowParams)
    val responseCode = result.billingResult.responseCode
    val state = toState(responseCode)
    val purchaseResult = when (state) {
        // A code mapped to Ok that is not BillingResponseCode.OK yields no receipts
        State.Ok -> if (responseCode != BillingResponseCode.OK) {
            Result.fromState<IAPReceipts>(toState(responseCode))
        } else {
            // The type is read from params again here and matches productType above.
            Result.success(toReceipts(result.purchases, params.type))
        }
        else -> Result.error(state, null)
    }
    params.callback?.invoke(purchaseResult)
}
