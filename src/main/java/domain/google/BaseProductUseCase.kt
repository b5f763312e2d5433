/*
 * Implements the membership API on top of a product gateway, an owned-item data source, a market
 * repository and an account session. Simple calls are delegated one to one. The page flows chain
 * several calls: reading Google Play receipts or making a purchase, uploading the receipts to the
 * server with the session token when signed in, then loading the product page. Each flow stops at
 * the first failed step and returns that error. Each successful flow ends in getPage, which
 * combines the token, the cached user ID and the pre-live flag.
 */
package domain.google

import app.account.AccountSession
import app.account.AccountSessionImpl
import app.market.repository.MarketRepository
import app.market.repository.MarketRepositoryImpl
import app.membership.repository.MembershipDataSource
import app.membership.repository.OwnedItemRepositoryImpl
import app.product.ProductGateway
import app.product.ProductGatewayImpl
import domain.MembershipApi
import kr.co.sysavan.pinkfongid.membership.data.Headers
import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.Token
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest
import kr.co.sysavan.pinkfongid.membership.data.request.ProductRequest
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.OwnedItemRequest
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.ReceiptRequest

open class BaseProductUseCase(
    authStore: ProductGatewayImpl,
    remoteApi: OwnedItemRepositoryImpl,
    billingClient: MarketRepositoryImpl,
    authSession: AccountSessionImpl
) : MembershipApi {

    private val authStore: ProductGateway = authStore
    private val remoteApi: MembershipDataSource = remoteApi
    private val billingClient: MarketRepository = billingClient
    private val authSession: AccountSession = authSession

    override fun isPreLive(): Boolean = authStore.isPreLive()

    override fun setPreLive(enabled: Boolean) = authStore.setPreLive(enabled)
    override suspend fun login(request: LoginRequest) = authSession.login(request)
    override fun clearSession() = authStore.clearSession()
    override fun isGuest(): Boolean = authSession.isSignedIn()
    override fun getToken(): String? = remoteApi.cachedUserId

    override suspend fun fetchProductPage(): Result<ProductPage> {
        return fetchPageWithReceipt()
    }

    override suspend fun refreshProductPage(): Result<ProductPage> {
        return fetchPageWithToken()
    }

    override suspend fun purchaseProduct(request: PurchaseRequest): Result<*> {
        return purchaseGoogleItem(request)
    }

    private suspend fun fetchPageWithReceipt(): Result<ProductPage> {
        val readReceiptResult = billingClient.fetchReceipt()
        // Result has only Success and Error cases (the when expressions below need no else
        // branch), so this cast holds.
        if (readReceiptResult !is Result.Success) {
            return syncIfLoggedOutToGooglePlay(readReceiptResult as Result.Error)
        }
        val receipts = readReceiptResult.data
        val token: String?
        val forceUpdate = authSession.isSignedIn()
        if (forceUpdate) {
            val fetchTokenResult = authSession.getToken()
            if (fetchTokenResult !is Result.Success) {
                return fetchTokenResult as Result.Error
            }
            token = fetchTokenResult.data
        } else token = null

        val fetchReceiptResult = remoteApi.fetchReceipt(ReceiptRequest(
            Headers(token),
            receipts, forceUpdate
        ))
        // The upload's own response data is discarded; on success the page is loaded with the same
        // token, which is null for guests.
        return when (fetchReceiptResult) {
            is Result.Success -> getPage(token)
            is Result.Error -> fetchReceiptResult
        }
    }

    /**
     * Unlike the receipt flow, this path fetches a token without checking sign-in, and any token
     * error becomes the result.
     */
    private suspend fun fetchPageWithToken(): Result<ProductPage> {
        val fetchTokenResult = authSession.getToken()
        if (fetchTokenResult !is Result.Success) {
            return fetchTokenResult as Result.Error
        }
        val token = fetchTokenResult.data
        return getPage(token)
    }

    private suspend fun purchaseGoogleItem(request: PurchaseRequest): Result<*> {
        // A non-Google request throws IllegalArgumentException here, and a Google subtype other
        // than Subs or NcItem throws at the else branch.
        require(request is PurchaseRequest.Google)
        val params: PurchaseParams.Google = when (request) {
            is PurchaseRequest.Google.Subs -> {
                val builder = PurchaseParams.Google.Subs.Builder(request.activity)
                builder.setSku(request.sku)
                // Only subscriptions pass an old receipt; non-consumable items set just the SKU.
                builder.setOldReceipt(request.oldReceipt)
                PurchaseParams.Google.Subs(builder)
            }

            is PurchaseRequest.Google.NcItem -> {
                val builder = PurchaseParams.Google.NonConsume.Builder(request.activity)
                builder.setSku(request.sku)
                PurchaseParams.Google.NonConsume(builder)
            }

            else -> throw IllegalArgumentException()
        }

        val billingResult = billingClient.purchase(params)
        // A failed purchase is returned as is, before any token fetch or server upload.
        val receipts = when (billingResult) {
            is Result.Success -> billingResult.data
            is Result.Error -> return billingResult
        }
        val token: String?
        val forceUpdate = authSession.isSignedIn()
        // Same sign-in rule as the receipt flow: the token is fetched only for signed-in users,
        // and its failure ends the call even though the purchase step has already succeeded.
        if (forceUpdate) {
            val fetchTokenResult = authSession.getToken()
            if (fetchTokenResult !is Result.Success) return fetchTokenResult as Result.Error
            token = fetchTokenResult.data
        } else token = null

        val fetchReceiptResult = remoteApi.fetchReceipt(ReceiptRequest(
            Headers(token),
            receipts, forceUpdate
        ))
        return when (fetchReceiptResult) {
            is Result.Success -> getPage(token)
            is Result.Error -> fetchReceiptResult
        }
    }

    // When Google Play billing is unavailable, the owned items are synced from the server instead.
    private suspend fun syncIfLoggedOutToGooglePlay(error: Result.Error): Result<ProductPage> {
        // The fallback runs only when the user is signed in and the billing error is
        // GoogleBillingUnavailable; any other error is returned unchanged.
        if (!authSession.isSignedIn()) {
            return error
        }
        if (error.error != State.GoogleBillingUnavailable) {
            return error
        }
        val tokenResult = authSession.getToken()
        if (tokenResult !is Result.Success) {
            return tokenResult as Result.Error
        }
        val token = tokenResult.data
        val ownedItemRequest = OwnedItemRequest(Headers(token), null)
        // The owned-items response data is not used; success only gates loading the page with the
        // fetched token.
        val ownedItemsResult = remoteApi.fetchOwnedItems(ownedItemRequest)
        return when (ownedItemsResult) {
            is Result.Success -> getPage(token)
            is Result.Error -> ownedItemsResult
        }
    }

    /**
     * Open so subclasses can change how the page is requested; every page flow above ends here
     * after its server step succeeds.
     */
    open suspend fun getPage(token: String?): Result<ProductPage> {
        val productRequest = ProductRequest(
            Token(token, remoteApi.cachedUserId),
            authStore.isPreLive()
        )
        return authStore.getProductPage(productRequest)
    }
}
