/*
 * Forwards market operations to MarketRemote and returns its Result to the caller. purchase picks
 * the remote call by the kind of params: Google subscriptions go through remote.purchase, Google
 * in-app and Amazon go through remote.completePurchase, and any other kind gets an UnknownError
 * result without a remote call. For Google paths and receipts, a success is rebuilt with
 * Result.success around the same data, and an error is passed back unchanged.
 */
package app.market.repository

import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.request.SkuDetailRequest
import kr.co.sysavan.pinkfongid.membership.data.source.remote.market.MarketRemote

class MarketRepositoryImpl(
    val remote: MarketRemote
) : MarketRepository {

    override suspend fun fetchReceipt() : Result<IAPReceipts> {
        return when(val result = remote.getReceipts()) {
            is Result.Success -> {
                // Builds a new success from the remote data rather than handing back the remote
                // Success object.
                Result.success(result.data)
            }
            is Result.Error -> result
        }
    }

    override suspend fun purchase(params: PurchaseParams) : Result<IAPReceipts> {

        return when(params) {
            is PurchaseParams.Google.Subs -> {
                purchaseSubs(params)
            }
            is PurchaseParams.Google.GoogleInApp -> {
                purchaseInApp(params)
            }
            is PurchaseParams.Amazon -> {
                // Amazon skips the rewrap in purchaseInApp and returns the remote result directly.
                remote.completePurchase(params)
            }
            else -> {
                // Covers params that are neither the Google subtypes nor Amazon; no remote call is
                // made.
                Result.fromState(State.UnknownError)
            }
        }
    }


    override suspend fun fetchSkuDetails(request: SkuDetailRequest): Result<List<SkuDetail>> {
        return remote.getSkuDetails(request)
    }

    suspend fun <T : PurchaseParams> purchaseInApp(params: T): Result<IAPReceipts> {
        return when (val result = remote.completePurchase(params)) {
            is Result.Success -> {
                Result.success(result.data)
            }
            is Result.Error -> result
        }
    }

    /**
     * Same shape as purchaseInApp but calls remote.purchase; purchase only routes Google.Subs
     * here.
     */
    suspend fun <T : PurchaseParams> purchaseSubs(params: T) : Result<IAPReceipts> {
        return when (val result = remote.purchase(params)) {
            is Result.Success -> {
                Result.success(result.data)
            }
            is Result.Error -> result
        }
    }
}
