/*
 * Declares the store-side calls of the membership code: reading current receipts, purchasing, and
 * looking up sku details. Each one suspends and wraps its answer in a Result.
 */
package app.market.repository

import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.request.SkuDetailRequest

interface MarketRepository {
    suspend fun fetchReceipt(): Result<IAPReceipts>
    suspend fun purchase(params: PurchaseParams): Result<IAPReceipts>
    suspend fun fetchSkuDetails(request: SkuDetailRequest): Result<List<SkuDetail>>
}
