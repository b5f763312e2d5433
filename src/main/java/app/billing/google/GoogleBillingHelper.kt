/*
 * Connects the billing lifecycle to callback-style jobs and converts billing response codes into
 * the membership State values. Each launch method starts one job on a Main-dispatcher scope that
 * the helper owns, and returns that job's Job. The job classes call back into this helper for the
 * lifecycle, toState and receipt building. getSkuDetails and getSkuDetail are suspend lookups that
 * report failures as Result errors rather than as exceptions.
 */
package app.billing.google

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipt
import kr.co.sysavan.pinkfongid.membership.data.IAPReceiptData
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.ConsumeParams
import kr.co.sysavan.pinkfongid.membership.data.param.MarketPurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.param.RestoreParams
import kr.co.sysavan.pinkfongid.membership.data.param.SkuDetailParams
import kr.co.sysavan.pinkfongid.membership_google.BillingClientLifecycle

class GoogleBillingHelper(val lifecycle: BillingClientLifecycle) {

    /**
     * The scope is private and nothing here cancels it, so a launched job runs to completion
     * unless the caller cancels the returned Job.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    // Each job runs in the helper's scope; GoogleBillingManager (Java) starts them through these.
    fun launchSkuDetails(params: SkuDetailParams.Google) = scope.launch { SkuDetailsAsync(this@GoogleBillingHelper, params)() }

    fun launchConsume(params: ConsumeParams.Google) = scope.launch { ConsumePurchaseJob(this@GoogleBillingHelper, params)() }

    fun launchFullRestore(params: RestoreParams.Google) = scope.launch { FullQueryPurchaseHistory(this@GoogleBillingHelper, params)() }

    fun launchRestoreInApp(params: RestoreParams.Google) = scope.launch { RestoreInAppJob(this@GoogleBillingHelper, params)() }

    fun launchSubs(params: MarketPurchaseParams.Google.Subs) = scope.launch { purchaseSubsCoroutine(params) }

    fun launchNonConsume(params: MarketPurchaseParams.Google.NonConsume) = scope.launch { purchaseNonConsumeCoroutine(params) }

    /**
     * SERVICE_DISCONNECTED and BILLING_UNAVAILABLE both map to GoogleBillingUnavailable. Any code
     * not listed falls through to PurchaseUnavailable, so callers cannot tell those codes apart.
     */
    fun toState(responseCode: Int): State {
        return when (responseCode) {
            BillingClient.BillingResponseCode.OK -> State.Ok
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> State.GoogleBillingUnavailable
            BillingClient.BillingResponseCode.USER_CANCELED -> State.PurchaseUserCanceled
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> State.GoogleBillingUnavailable
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> State.InvalidItem
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> State.ItemAlreadyPurchased
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> State.GoogleItemNotOwned
            else -> State.PurchaseUnavailable
        }
    }

    /**
     * Queries a one-element list, then searches the returned details for an exact sku match. An OK
     * response that lacks the requested sku yields InvalidItem, not a success.
     */
    suspend fun getSkuDetail(sku: String, type: String): Result<SkuDetails> {
        val detailList = getSkuDetails(listOf(sku), type)
        return if (detailList is Result.Error) {
            detailList
        } else {
            // Anything that is not an Error is treated as Success, so this cast depends on Result
            // having only those two outcomes.
            val detail = (detailList as Result.Success).data.find {
                it.sku == sku
            }
            if (detail != null) {
                Result.success(detail)
            } else {
                Result.fromState(State.InvalidItem)
            }
        }
    }

    /**
     * Builds one receipt per purchase, using only the purchase's first sku. A null list gives a
     * receipt container with an empty data list. Unlike history records, purchases supply their
     * orderId.
     */
    fun toReceipts(purchases: List<Purchase>?, type: String): IAPReceipts.Google {
        val purchaseResults = purchases?.map {
            IAPReceipt.Google(
                it.skus[0],
                it.purchaseToken,
                type,
                it.orderId,
                it.purchaseTime,
                it.developerPayload
            )
        } ?: emptyList()
        return IAPReceipts.Google(
            IAPReceiptData.Google(
                purchaseResults
            )
        )
    }

    suspend fun getSkuDetails(skuList: List<String>, type: String): Result<List<SkuDetails>> {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(ArrayList(skuList))
            .setType(type)
            .build()

        val skuDetailsResult =
            lifecycle.querySkuDetails(params)

        // A non-OK code is converted through toState, so for example USER_CANCELED reaches the
        // caller as PurchaseUserCanceled. An OK response with a null list becomes UnknownError,
        // while an empty list is returned as a success.
        if (skuDetailsResult.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            return Result.fromState(toState(skuDetailsResult.billingResult.responseCode))
        }

        return skuDetailsResult.skuDetailsList?.let {
            Result.success(it)
        } ?: Result.fromState(State.UnknownError)
    }

}
