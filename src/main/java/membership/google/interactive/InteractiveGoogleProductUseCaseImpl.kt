/*
 * A Google-market product use case built on the base use case, adding owned-item deletion and
 * price merging for interactive product pages. Deleting one order first consumes it through the
 * market repository's remote. On success or a not-owned error, it then asks the server to delete
 * all of the user's owned items; any other error is returned unchanged. getPage delegates to the
 * base, then fetches SKU details once per Google SKU type and attaches each successful result to
 * the page's products.
 */
package membership.google.interactive

import app.product.ProductGatewayImpl
import app.market.repository.MarketRepository
import app.market.repository.MarketRepositoryImpl
import app.membership.repository.MembershipDataSource
import app.membership.repository.OwnedItemRepositoryImpl
import app.account.AccountSession
import app.account.AccountSessionImpl
import domain.ItemDeleter
import domain.google.BaseProductUseCase
import kr.co.sysavan.pinkfongid.membership.data.InApp
import kr.co.sysavan.pinkfongid.membership.data.PidUserInfo
import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.attachSkuDetails
import kr.co.sysavan.pinkfongid.membership.data.getProductIds
import kr.co.sysavan.pinkfongid.membership.data.request.DeleteOwnedItemsRequest
import kr.co.sysavan.pinkfongid.membership.data.request.SkuDetailRequest
import kr.co.sysavan.pinkfongid.membership.data.response.DeleteOwnedItemsResponse

class InteractiveGoogleProductUseCaseImpl(
    productGateway: ProductGatewayImpl,
    ownedItemRepository: OwnedItemRepositoryImpl,
    marketRepository: MarketRepositoryImpl,
    accountSession: AccountSessionImpl,
) : BaseProductUseCase(
    productGateway,
    ownedItemRepository,
    marketRepository,
    accountSession
), ItemDeleter, ItemDeleter.ItemDeleterById {

    /**
     * These three fields are the constructor arguments seen through their interface types; the
     * delete calls use them through these types.
     */
    private val deleteRepository: MembershipDataSource = ownedItemRepository
    private val googleBillingClient: MarketRepository = marketRepository
    private val userRepository: AccountSession = accountSession

    override suspend fun deleteOwnedItem(orderId: String): Result<DeleteOwnedItemsResponse> {
        val apiClient = googleBillingClient
        // `remote` exists only on the concrete type, so anything else ends with UnknownError and
        // nothing is consumed or deleted.
        if (apiClient !is MarketRepositoryImpl) {
            return Result.fromState(State.UnknownError)
        }

        val result = apiClient.remote.consume(orderId)
        // Any non-error consume result leads to deleting every owned item; the consume result's
        // own data is discarded.
        if (result !is Result.Error) {
            //무조건 모두 삭제
            return deleteAllOwnedItems()
        }

        if (result.error == State.GoogleItemNotOwned) {
            //무조건 모두 삭제
            return deleteAllOwnedItems()
        }

        // Errors other than not-owned are returned as they are, so the server-side delete is never
        // attempted.
        return result
    }

    override suspend fun deleteAllOwnedItems(): Result<DeleteOwnedItemsResponse> {
        if (googleBillingClient !is MarketRepositoryImpl) {
            return Result.fromState(State.UnknownError)
        }

        val userInfo = userRepository.getUserInfo()
        // A missing owner id is sent as 0 rather than failing.
        val ownerId = userInfo.ownerId ?: 0L

        val reqBody = DeleteOwnedItemsRequest.Google(
            ownerId,
            deleteRepository.cachedUserId
        )

        return deleteRepository.deleteOwnedItems(reqBody)
    }

    override suspend fun getPage(token: String?): Result<ProductPage> {
        // Errors from the base are returned without any price lookup.
        val result = super.getPage(token)
        if (result !is Result.Success) {
            return result
        }

        val page = result.data

        mergePrice(page)

        return result
    }

    private suspend fun mergePrice(page: ProductPage) {
        // A page that isn't Interactive throws IllegalArgumentException, which propagates out of
        // getPage.
        require(page is ProductPage.Interactive)

        val productsData = page.products

        // A null or empty product list means no SKU requests are made at all.
        if (productsData.isNullOrEmpty()) {
            return
        }

        val productIds = productsData.getProductIds()

        if (productIds.isEmpty()) {
            return
        }

        //구글 skuType
        for (type in InApp.GoogleType.values()) {
            val request = SkuDetailRequest.Google(type.value, productIds)

            val skuDetailsResult = googleBillingClient.fetchSkuDetails(request)

            if (skuDetailsResult is Result.Success) {
                page.products.attachSkuDetails(skuDetailsResult.data)
            }
        }
    }

}
