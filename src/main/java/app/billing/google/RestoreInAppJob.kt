/*
 * On the IO dispatcher the billing lifecycle queries the store's purchases and acknowledges them.
 * Back on the caller's context, the INAPP entry of that answer becomes receipts. When that entry
 * is missing, null is passed to toReceipts.
 */
package app.billing.google

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.param.RestoreParams

/**
 * Restores the in-app purchases the store holds now and passes one Result to params.callback, if
 * set.
 */
internal class RestoreInAppJob(
    private val helper: GoogleBillingHelper,
    private val params: RestoreParams.Google,
) {
    suspend operator fun invoke() {
        val purchases =
            withContext(Dispatchers.IO) { helper.lifecycle.queryPurchasesAndAcknowledge() }
        val callbackResult = if (purchases == null) {
            // Every null answer from the query is reported as the state the helper maps
            // SERVICE_DISCONNECTED to.
            Result.fromState<IAPReceipts>(helper.toState(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED))
        } else {
            Result.success(helper.toReceipts(purchases[BillingClient.ProductType.INAPP]?.purchasesList, BillingClient.ProductType.INAPP))
        }
        params.callback?.invoke(callbackResult)
    }
}
