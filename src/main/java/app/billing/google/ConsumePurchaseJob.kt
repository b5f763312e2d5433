package app.billing.google

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.data.ConsumeResult
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.ConsumeParams

/**
 * Consumes the owned in-app purchase of params.sku and passes one Result to params.callback, if
 * set.
 */
internal class ConsumePurchaseJob(
    private val helper: GoogleBillingHelper,
    private val params: ConsumeParams.Google,
) {
    suspend operator fun invoke() {
        // Null when the client is not ready, no query returned OK or the sku is not owned.
        val consumed = withContext(Dispatchers.IO) { helper.lifecycle.consumeWith(params.sku) }
        val callbackResult = if (consumed == null) {
            Result.fromState<ConsumeResult>(State.GoogleItemNotOwned)
        } else {
            Result.success(
                ConsumeResult.Google(
                    consumed.purchaseToken,
                    consumed.billingResult.responseCode,
                    consumed.billingResult.debugMessage
                )
            )
        }
        params.callback?.invoke(callbackResult)
    }
}
