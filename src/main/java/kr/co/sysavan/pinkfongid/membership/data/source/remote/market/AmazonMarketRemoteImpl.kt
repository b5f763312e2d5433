/*
 * Turns the callback-based BillingManager into suspend functions. Each call builds a params object
 * that carries a callback, hands it to the manager, then suspends until that callback resumes the
 * coroutine with a Result. Both purchase and completePurchase go through purchaseInternal.
 * Exceptions thrown during a call come back as failure Results and are not rethrown.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.market

import membership.BillingManager
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

import kr.co.sysavan.pinkfongid.membership.data.ConsumeResult
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.MarketPurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.param.RestoreParams
import kr.co.sysavan.pinkfongid.membership.data.param.SkuDetailParams
import kr.co.sysavan.pinkfongid.membership.data.request.Request
import kr.co.sysavan.pinkfongid.membership.data.request.SkuDetailRequest

class AmazonMarketRemoteImpl(
    private val marketManager: BillingManager
) : MarketRemote {
    override suspend fun consume(token: String): Result<ConsumeResult> {
        // No market call is made, so every consume request yields the UnknownError state.
        return Result.fromState(State.UnknownError)
    }

    override suspend fun purchase(params: PurchaseParams): Result<IAPReceipts> =
        purchaseInternal(params)

    override suspend fun completePurchase(params: PurchaseParams): Result<IAPReceipts> =
        purchaseInternal(params)

    override suspend fun getReceipts(): Result<IAPReceipts> = try {
        suspendCancellableCoroutine<Result<IAPReceipts>> { continuation ->
            val builder = RestoreParams.Amazon.Builder()
            // The coroutine stays suspended until the manager invokes this callback, and its
            // result becomes the return value.
            builder.setCallback { result: Result<IAPReceipts> -> continuation.resume(result) }
            builder.reset()
            val params = RestoreParams.Amazon(builder)
            marketManager.restorePurchases(params)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Any exception in this method is reported as HttpRequestTimeout, whatever its actual
        // cause.
        Result.fromState(State.HttpRequestTimeout)
    }

    override suspend fun <T : Request> getSkuDetails(
        request: T
    ): Result<List<SkuDetail>> {

        // Only Amazon SKU requests are accepted. Any other type throws IllegalArgumentException
        // outside the try, so it reaches the caller. The check also smart-casts request so that
        // skuList is readable.
        require(request is SkuDetailRequest.Amazon)

        return try {
            suspendCancellableCoroutine<Result<List<SkuDetail>>> { continuation ->
                val builder = SkuDetailParams.Amazon.Builder()
                builder.setSkuList(request.skuList)
                builder.setCallback { result: Result<List<SkuDetail>> ->
                    continuation.resume(result)
                }
                marketManager.querySkuDetails(
                    SkuDetailParams.Amazon(builder)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Result.fromException(e)
        }
    }

    /**
     * Only params.sku is passed to the manager, along with a callback that resumes the coroutine
     * with the receipts result.
     */
    suspend fun purchaseInternal(params: PurchaseParams): Result<IAPReceipts> {
        return try {
            suspendCancellableCoroutine<Result<IAPReceipts>> { continuation ->
                marketManager.purchase(
                    MarketPurchaseParams.Amazon(
                        params.sku
                    ) { result: Result<IAPReceipts> ->
                        continuation.resume(result)
                    }
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Result.fromException(e)
        }
    }
}
