/*
 * Extends the shared product-page flow for the PTV page. After the base class builds the page, it
 * asks the market repository for SKU details of the page's product ids, once per Google product
 * type, and hands each successful answer to attachSkuDetails on that product list. The result from
 * super is returned as it came, with no new page built.
 */
package membership.google.pinkfongtv

import app.account.AccountSessionImpl
import app.market.repository.MarketRepository
import app.market.repository.MarketRepositoryImpl
import app.membership.repository.OwnedItemRepositoryImpl
import app.product.ProductGatewayImpl
import domain.google.BaseProductUseCase
import kr.co.sysavan.pinkfongid.membership.data.InApp
import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.attachSkuDetails
import kr.co.sysavan.pinkfongid.membership.data.getProductIds
import kr.co.sysavan.pinkfongid.membership.data.request.SkuDetailRequest

/** The PTV page's use case: the shared flow, with Google prices added to the PTV products. */
class PtvGoogleProductUseCaseImpl(
    productGateway: ProductGatewayImpl,
    ownedItemRepository: OwnedItemRepositoryImpl,
    marketRepository: MarketRepositoryImpl,
    accountSession: AccountSessionImpl,
) : BaseProductUseCase(productGateway, ownedItemRepository, marketRepository, accountSession) {

    /**
     * The constructor parameter is not a property, so this field keeps the repository for getPage.
     */
    private val googleBillingClient: MarketRepository = marketRepository

    override suspend fun getPage(token: String?): Result<ProductPage> {
        val result = super.getPage(token)
        // This is null when the page failed or is not a PTV page; the result is then returned
        // untouched.
        val products = ((result as? Result.Success)?.data as? ProductPage.Ptv)?.products
        if (!products.isNullOrEmpty()) {
            // There is one request per type, so a failed type is skipped while the other types'
            // details are still attached.
            for (type in InApp.GoogleType.values()) {
                val skuDetails = googleBillingClient.fetchSkuDetails(SkuDetailRequest.Google(type.value, products.getProductIds()))
                if (skuDetails is Result.Success) products.attachSkuDetails(skuDetails.data)
            }
        }
        return result
    }
}
