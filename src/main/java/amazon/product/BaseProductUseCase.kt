/*
 * Implements the membership API for Amazon billing by combining four collaborators: a product
 * gateway that loads pages and holds the pre-live flag, a data source that syncs receipts and
 * owned items, a market repository that buys and reads receipts, and an account session that
 * reports sign-in and issues tokens. Purchases and the first page load follow one path: get a
 * receipt, fetch a token only when isSignedIn() is true, post the receipt, then reload products
 * with that token. Each step returns the first Result.Error it meets unchanged, so later steps run
 * only after earlier ones succeed.
 */
package amazon.product

import domain.MembershipApi
import app.market.repository.MarketRepository
import app.market.repository.MarketRepositoryImpl
import app.membership.repository.MembershipDataSource
import app.membership.repository.OwnedItemRepositoryImpl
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
import app.product.ProductGateway
import app.product.ProductGatewayImpl
import app.account.AccountSession
import app.account.AccountSessionImpl

/**
 * The class is open so fetchProducts can be overridden. It takes concrete implementations but
 * keeps them only as their interface types.
 */
open class BaseProductUseCase(
    productGateway: ProductGatewayImpl,
    remoteApi: OwnedItemRepositoryImpl,
    purchaseRepository: MarketRepositoryImpl,
    billingState: AccountSessionImpl,
) : MembershipApi {

    private val productGateway: ProductGateway = productGateway
    private val remoteApi: MembershipDataSource = remoteApi
    private val purchaseRepository: MarketRepository = purchaseRepository
    private val billingState: AccountSession = billingState

    override suspend fun login(request: LoginRequest) {
        billingState.login(request)
    }

    /**
     * Products load only after the stored receipt is synced. A failed receipt read can still
     * produce a page through syncIfLoggedOutToAmazon.
     */
    override suspend fun fetchProductPage(): Result<ProductPage> =
        getProductsAfterReceiptSync(this)

    /**
     * Skips receipt sync and asks for a token even when isSignedIn() is false.
     */
    override suspend fun refreshProductPage(): Result<ProductPage> =
        fetchProductsWithToken(this)

    override suspend fun purchaseProduct(
        request: PurchaseRequest,
    ): Result<ProductPage> = purchaseInternal(this, request)

    override fun clearSession() {
        productGateway.clearSession()
    }

    /**
     * Returns the data source's cached user id, not a token from the account session.
     */
    override fun getToken(): String? = remoteApi.cachedUserId

    /**
     * Reports exactly what the account session's isSignedIn() returns.
     */
    override fun isGuest(): Boolean = billingState.isSignedIn()

    override fun setPreLive(enabled: Boolean) {
        productGateway.setPreLive(enabled)
    }

    override fun isPreLive(): Boolean = productGateway.isPreLive()

    /**
     * Every reload path calls this through t, so an override changes all of them. A null token is
     * wrapped in Token with the cached user id, and the pre-live flag is read at request time.
     */
    open suspend fun fetchProducts(token: String?): Result<ProductPage> =
        productGateway.getProductPage(
            ProductRequest(Token(token, remoteApi.cachedUserId), productGateway.isPreLive()),
        )

    private suspend fun purchaseInternal(
        t: BaseProductUseCase,
        request: PurchaseRequest,
    ): Result<ProductPage> {
        // Throws IllegalArgumentException for any other request type. The check also smart-casts
        // request so that sku can be read below.
        require(request is PurchaseRequest.Amazon)
        return when (
            val receipt = t.purchaseRepository.purchase(
                PurchaseParams.Amazon(request.sku, null),
            )
        ) {
            is Result.Success -> {
                // This one flag decides whether a token is fetched, and it is also sent as the
                // guest field of the receipt request.
                val guest = t.billingState.isSignedIn()
                val tkn = if (guest) {
                    // A token failure returns from purchaseInternal itself, so the receipt sync is
                    // skipped.
                    when (val tokenResult = t.billingState.getToken()) {
                        is Result.Success -> tokenResult.data
                        is Result.Error -> return tokenResult
                    }
                } else {
                    null
                }
                // Products are refetched only after the backend accepts the receipt, using the
                // same token as the sync, or null when not signed in.
                when (
                    val syncResult = t.remoteApi.fetchReceipt(
                        ReceiptRequest(
                            Headers(tkn),
                            receipt.data,
                            guest,
                        ),
                    )
                ) {
                    is Result.Success -> t.fetchProducts(tkn)
                    is Result.Error -> syncResult
                }
            }
            is Result.Error -> receipt
        }
    }

    /**
     * Callers pass this as t.
     */
    private suspend fun fetchProductsWithToken(t: BaseProductUseCase): Result<ProductPage> {
        return when (val tokenResult = t.billingState.getToken()) {
            is Result.Success -> t.fetchProducts(tokenResult.data)
            is Result.Error -> tokenResult
        }
    }

    private suspend fun getProductsAfterReceiptSync(t: BaseProductUseCase): Result<ProductPage> {
        return when (val receipt = t.purchaseRepository.fetchReceipt()) {
            is Result.Success -> {
                val guest = t.billingState.isSignedIn()
                val tkn = if (guest) {
                    when (val tokenResult = t.billingState.getToken()) {
                        is Result.Success -> tokenResult.data
                        is Result.Error -> return tokenResult
                    }
                } else {
                    null
                }
                when (
                    val syncResult = t.remoteApi.fetchReceipt(
                        ReceiptRequest(
                            Headers(tkn),
                            receipt.data,
                            guest,
                        ),
                    )
                ) {
                    is Result.Success -> t.fetchProducts(tkn)
                    is Result.Error -> syncResult
                }
            }
            is Result.Error -> t.syncIfLoggedOutToAmazon(receipt)
        }
    }

    private suspend fun syncIfLoggedOutToAmazon(e: Result.Error): Result<ProductPage> {
        // Recovery runs only when both conditions hold: the session is signed in, and the error is
        // AmazonBillingLoggedOut. For example, a signed-out session with that error gets the error
        // back unchanged.
        if (!billingState.isSignedIn() || e.error != State.AmazonBillingLoggedOut) return e
        val token = when (val tokenResult = billingState.getToken()) {
            is Result.Success -> tokenResult.data
            is Result.Error -> return tokenResult
        }
        // Instead of a receipt, this refreshes owned items for the token with the fixed argument
        // 30, then reloads products with the same token.
        return when (val ownedResult = remoteApi.fetchOwnedItems(OwnedItemRequest(Headers(token), null, 30))) {
            is Result.Success -> fetchProducts(token)
            is Result.Error -> ownedResult
        }
    }
}
