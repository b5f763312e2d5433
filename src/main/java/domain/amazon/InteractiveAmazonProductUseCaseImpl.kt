/*
 * Adds Amazon-specific behaviour to a product use case. It deletes every owned item on the server
 * for the session's owner ID and the data source's cached user ID. After a successful inherited
 * product fetch, it looks up store SKU details for the page's products and attaches them. The page
 * result is passed back unchanged apart from those details, so a failed price lookup still returns
 * the page.
 */
package domain.amazon

import amazon.product.BaseProductUseCase
import app.account.AccountSession
import app.account.AccountSessionImpl
import app.market.repository.MarketRepository
import app.market.repository.MarketRepositoryImpl
import app.membership.repository.MembershipDataSource
import app.membership.repository.OwnedItemRepositoryImpl
import app.product.ProductGatewayImpl
import domain.ItemDeleter
import kr.co.sysavan.pinkfongid.membership.data.PidUserInfo
import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.attachSkuDetails
import kr.co.sysavan.pinkfongid.membership.data.getProductIds
import kr.co.sysavan.pinkfongid.membership.data.request.DeleteOwnedItemsRequest
import kr.co.sysavan.pinkfongid.membership.data.request.SkuDetailRequest
import kr.co.sysavan.pinkfongid.membership.data.response.DeleteOwnedItemsResponse

class InteractiveAmazonProductUseCaseImpl(
    productGateway: ProductGatewayImpl,
    api: OwnedItemRepositoryImpl,
    billingClient: MarketRepositoryImpl,
    userInfoSource: AccountSessionImpl,
) : BaseProductUseCase(productGateway, api, billingClient, userInfoSource), ItemDeleter {

    private val api: MembershipDataSource = api
    private val billingClient: MarketRepository = billingClient
    private val userInfoSource: AccountSession = userInfoSource

    override suspend fun deleteAllOwnedItems(): Result<DeleteOwnedItemsResponse> {
        val billingClient = billingClient
        // Any other market repository type gets an UnknownError without contacting the server.
        return if (billingClient is MarketRepositoryImpl) {
            val userInfo = userInfoSource.getUserInfo()
            val ownerId = userInfo.ownerId
            val request = DeleteOwnedItemsRequest.Amazon(
                ownerId,
                api.cachedUserId
            )
            api.deleteOwnedItems(request)
        } else Result.fromState(State.UnknownError)
    }

    override suspend fun fetchProducts(token: String?): Result<ProductPage> {
        val result = super.fetchProducts(token)
        if (result is Result.Success) {
            // Only successful pages are enriched; error results pass through untouched.
            mergePrice(result.data)
        }
        return result
    }

    private suspend fun mergePrice(page: ProductPage) {
        // Throws IllegalArgumentException for any page that is not Interactive, so this subclass
        // relies on the parent returning that kind on success.
        require(page is ProductPage.Interactive)
        val products = page.products
        // Skips the SKU lookup when there is nothing to price, so no empty request goes to the
        // store.
        if (products.isNullOrEmpty()) return

        val ids = products.getProductIds()
        // Products can be present yet yield no IDs, and that case also ends without a store call.
        if (ids.isEmpty()) return

        val result = billingClient.fetchSkuDetails(SkuDetailRequest.Amazon(ids))
        // On a failed lookup nothing is attached, and the caller still gets the successful page.
        if (result is Result.Success) {
            products.attachSkuDetails(result.data)
        }
        return
    }
}
