package membership

import kr.co.sysavan.pinkfongid.membership.data.param.ConsumeParams
import kr.co.sysavan.pinkfongid.membership.data.param.MarketPurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.param.RestoreParams
import kr.co.sysavan.pinkfongid.membership.data.param.SkuDetailParams

/** A store's billing client; each call answers through the callback of its params. */
interface BillingManager {
    fun querySkuDetails(params: SkuDetailParams)
    fun consumePurchase(consumeParams: ConsumeParams.Google)
    fun restorePurchases(params: RestoreParams)
    fun purchase(params: MarketPurchaseParams)
}

/** A store: the BillingManager class made for it with a Context. */
interface BillingManagerProvider {
    fun getBillingManagerClass(): Class<*>
}
