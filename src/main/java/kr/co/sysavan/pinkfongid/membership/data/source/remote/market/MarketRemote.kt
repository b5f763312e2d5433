/*
 * Contract of a store connection: starting and completing purchases, consuming a SKU, reading the
 * store's receipts and looking up SKU price details. Every call suspends and answers with a
 * Result.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.market

import kr.co.sysavan.pinkfongid.membership.data.ConsumeResult
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.request.Request

interface MarketRemote {
    suspend fun completePurchase(params: PurchaseParams): Result<IAPReceipts>
    suspend fun consume(sku: String): Result<ConsumeResult>
    suspend fun getReceipts(): Result<IAPReceipts>
    /**
     * The request type is left open to each store's own request.
     */
    suspend fun <T : Request> getSkuDetails(request: T): Result<List<SkuDetail>>
    suspend fun purchase(params: PurchaseParams): Result<IAPReceipts>
}
