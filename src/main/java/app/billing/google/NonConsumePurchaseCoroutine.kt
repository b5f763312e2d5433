/*
 * Looks up the product's SkuDetails, launches the Play Billing flow with them, and passes the
 * outcome as a Result to the optional callback in params. If the lookup fails, that error goes to
 * the callback and the flow is never launched. With a null callback, every outcome is dropped.
 */
package app.billing.google

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingFlowParams
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.MarketPurchaseParams

internal suspend fun GoogleBillingHelper.purchaseNonConsumeCoroutine(
    params: MarketPurchaseParams.Google.NonConsume
) {
    val productId = params.sku
    val productType = params.type
    val skuDetailsResult = getSkuDetail(productId, productType)
    if (skuDetailsResult is Result.Error) {
        params.callback?.invoke(skuDetailsResult)
        return
    }
    // Reaching here means the lookup was not an Error, so it is read as Success.
    val skuDetails = (skuDetailsResult as Result.Success).data
    val flowParams = BillingFlowParams.newBuilder().run {
        setSkuDetails(skuDetails)
        build()
    }

    val result = lifecycle.launchBillingFlow(params.activity, flowParams)
    val responseCode = result.billingResult.responseCode
    val state = toState(responseCode)
    val purchaseResult = when (state) {
        // A code mapped to Ok that is not BillingResponseCode.OK yields no receipts
        State.Ok -> if (responseCode != BillingResponseCode.OK) {
            Result.fromState<IAPReceipts>(toState(responseCode))
        } else {
            // Receipts come from the purchases the flow returned and are tagged with the requested
            // product type.
            Result.success(toReceipts(result.purchases, productType))
        }
        else -> Result.error(state, null)
    }
    params.callback?.invoke(purchaseResult)
}
