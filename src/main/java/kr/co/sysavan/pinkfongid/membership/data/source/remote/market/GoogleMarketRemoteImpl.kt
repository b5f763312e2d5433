/*
 * Turns a BillingManager's callback-based operations into suspending functions that return Result
 * values: consume, restore, SKU detail lookup and purchases. Each method builds a Google parameter
 * object through its Builder and registers a callback that logs the outcome and resumes the
 * suspended coroutine. It then hands the parameters to the manager. The coroutine stays suspended
 * until that callback runs, so the manager must call it once per request. Most methods turn any
 * exception raised while suspended into a HttpRequestTimeout result, but purchase lets exceptions
 * reach its caller.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.market

import membership.AppConfig
import membership.BillingManager
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kr.co.sysavan.pinkfongid.membership.data.ConsumeResult
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.ConsumeParams
import kr.co.sysavan.pinkfongid.membership.data.param.MarketPurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.param.RestoreParams
import kr.co.sysavan.pinkfongid.membership.data.param.SkuDetailParams
import kr.co.sysavan.pinkfongid.membership.data.request.Request
import kr.co.sysavan.pinkfongid.membership.data.request.SkuDetailRequest
import kr.co.sysavan.sscore.Logger

/**
 * Holds no state besides the injected manager, and every request carries its own callback, so
 * concurrent calls never share a continuation.
 */
class GoogleMarketRemoteImpl(
    private val marketManager : BillingManager
) : MarketRemote {

    override suspend fun consume(sku : String) : Result<ConsumeResult> {
        try {
            // An empty catch of Throwable guards the logging so a failing logger cannot stop the
            // consume request; the same pattern repeats around every log call below.
            Logger.getLogger("Membership").debug("[Consume] $sku start", null)
        } catch (cause : Throwable) {
        }
        return try {
            // The callback is set on the builder before consumePurchase runs, because that
            // callback is the only path here that resumes this coroutine.
            suspendCancellableCoroutine<Result<ConsumeResult>> {
                val parameters =
                    ConsumeParams.Google(
                        ConsumeParams.Google.Builder(sku).apply {
                            setCallback { result: Result<ConsumeResult> ->
                                try {
                                    Logger.getLogger("Membership").debug("[Consume] $sku result : $result", null)
                                } catch (cause : Throwable) {
                                }
                                // Resuming a continuation that has already resumed throws
                                // IllegalStateException, so a second callback call for the same
                                // request would fail at this point.
                                it.resume(result)
                            }
                        }
                    )
                marketManager.consumePurchase(parameters)
            }
        } catch (e : Exception) {
            // Any failure while waiting for the market is reported as a timeout
            e.printStackTrace()
            try {
                Logger.getLogger("Membership").debug("[Consume] time out! ${AppConfig.timeout}", null)
            } catch (cause : Throwable) {
            }
            // This is reached for any Exception from the suspension, including the
            // CancellationException raised when the waiting coroutine is cancelled, so
            // cancellation also yields this timeout result instead of propagating.
            Result.fromState(State.HttpRequestTimeout)
        }
    }

    override suspend fun getReceipts() : Result<IAPReceipts> {
        try {
            Logger.getLogger("Membership").debug("[Restore from market] start", null)
        } catch (cause : Throwable) {
        }
        return try {
            // Restore passes nothing to the builder except the callback: no SKU or type is given.
            suspendCancellableCoroutine<Result<IAPReceipts>> {
                val parameters =
                    RestoreParams.Google(
                        RestoreParams.Google.Builder().apply {
                            setCallback { result: Result<IAPReceipts> ->
                                try {
                                    Logger.getLogger("Membership").debug("[Restore from market] result :${result}", null)
                                } catch (cause : Throwable) {
                                }
                                it.resume(result)
                            }
                        }
                    )
                marketManager.restorePurchases(parameters)
            }
        } catch (e : Exception) {
            e.printStackTrace()
            try {
                Logger.getLogger("Membership").debug("[Restore from market] time out! ${AppConfig.timeout}", null)
            } catch (cause : Throwable) {
            }
            Result.fromState(State.HttpRequestTimeout)
        }
    }

    override suspend fun <T : Request> getSkuDetails(request : T) : Result<List<SkuDetail>> {
        // require throws IllegalArgumentException for any other Request type, and because it sits
        // outside the try, that exception reaches the caller instead of becoming a timeout. It
        // also smart-casts request so skuList and type can be read below.
        require(request is SkuDetailRequest.Google)
        try {
            Logger.getLogger("Membership").debug("[Load sku details] start", null)
        } catch (cause : Throwable) {
        }
        return try {
            suspendCancellableCoroutine<Result<List<SkuDetail>>> {
                val parameters =
                    SkuDetailParams.Google(
                        SkuDetailParams.Google.Builder().apply {
                            setCallback { result: Result<List<SkuDetail>> ->
                                try {
                                    Logger.getLogger("Membership").debug("[Load sku details] result : $result", null)
                                } catch (cause : Throwable) {
                                }
                                it.resume(result)
                            }
                            // The SKU list and the type are taken from the request unchanged.
                            setSkuList(request.skuList)
                            setType(request.type)
                        }
                    )
                marketManager.querySkuDetails(parameters)
            }
        } catch (e : Exception) {
            e.printStackTrace()
            try {
                Logger.getLogger("Membership").debug("[Load sku details] time out! ${AppConfig.timeout}", null)
            } catch (cause : Throwable) {
            }
            Result.fromState(State.HttpRequestTimeout)
        }
    }

    override suspend fun purchase(params : PurchaseParams) : Result<IAPReceipts> {
        // Only Google subscription params pass this check; the smart cast lets the builder read
        // activity, sku and oldReceipt from params.
        require(params is PurchaseParams.Google.Subs)
        try {
            Logger.getLogger("Membership").debug("[Purchase subs] start", null)
        } catch (cause : Throwable) {
        }
        // Unlike the other methods, this suspension has no try/catch, so exceptions from the
        // manager or from cancellation propagate to the caller instead of producing
        // HttpRequestTimeout.
        return suspendCancellableCoroutine<Result<IAPReceipts>> {
            val parameters =
                MarketPurchaseParams.Google.Subs(
                    MarketPurchaseParams.Google.Subs.Builder(params.activity).apply {
                        setCallback { result: Result<IAPReceipts> ->
                            try {
                                Logger.getLogger("Membership").debug("[Purchase subs] result :$result", null)
                            } catch (cause : Throwable) {
                            }
                            it.resume(result)
                        }
                        setSku(params.sku)
                        setOldReceipt(params.oldReceipt)
                    }
                )
            marketManager.purchase(parameters)
        }
    }

    /**
     * Two checks run in order. First, require rejects anything that is not GoogleInApp. Then the
     * when accepts only NonConsume, so any other GoogleInApp subtype ends in a bare
     * IllegalArgumentException from the else branch.
     */
    override suspend fun completePurchase(params: PurchaseParams): Result<IAPReceipts> {
        require(params is PurchaseParams.Google.GoogleInApp)
        return when (params) {
            is PurchaseParams.Google.NonConsume -> purchaseNonConsume(params)
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Handles non-consumable in-app items and is also reached through completePurchase. It uses
     * the same callback-to-coroutine bridge as consume, but builds NonConsume market params from
     * the caller's activity and sku.
     */
    suspend fun purchaseNonConsume(params : PurchaseParams.Google.NonConsume) : Result<IAPReceipts> {
        try {
            Logger.getLogger("Membership").debug("[Purchase nc-item] start", null)
        } catch (cause : Throwable) {
        }
        return try {
            suspendCancellableCoroutine<Result<IAPReceipts>> {
                val parameters =
                    MarketPurchaseParams.Google.NonConsume(
                        MarketPurchaseParams.Google.NonConsume.Builder(params.activity).apply {
                            setCallback { result: Result<IAPReceipts> ->
                                try {
                                    Logger.getLogger("Membership").debug("[Purchase nc-item] result : $result", null)
                                } catch (cause : Throwable) {
                                }
                                it.resume(result)
                            }
                            setSku(params.sku)
                        }
                    )
                // The same marketManager.purchase call serves both subscriptions and
                // non-consumables, and the two are told apart only by the parameter type passed.
                marketManager.purchase(parameters)
            }
        } catch (e : Exception) {
            e.printStackTrace()
            try {
                Logger.getLogger("Membership").debug("[Purchase nc-item] time out! ${AppConfig.timeout}", null)
            } catch (cause : Throwable) {
            }
            Result.fromState(State.HttpRequestTimeout)
        }
    }
}
