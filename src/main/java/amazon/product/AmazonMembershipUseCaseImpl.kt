/*
 * Implements MembershipService on top of three collaborators: a market repository that makes
 * purchases and returns receipts, an account session that reports sign-in state and supplies an ID
 * token, and an owned-item repository that verifies receipts and holds the owned items.
 * fetchOwnedItems and purchaseItem both work out sign-in state and the token first, then send a
 * receipt with that token to the owned-item repository. A token error is returned at once, before
 * anything is sent. ownedItems and logout only read from or clear the owned-item repository.
 */
package amazon.product

import app.account.AccountSessionImpl
import app.market.repository.MarketRepositoryImpl
import app.membership.repository.OwnedItemRepositoryImpl
import domain.MembershipService
import kr.co.sysavan.pinkfongid.membership.data.Headers
import kr.co.sysavan.pinkfongid.membership.data.OwnedItem
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.OwnedItemRequest
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.ReceiptRequest

class AmazonMembershipUseCaseImpl (
    private val api: OwnedItemRepositoryImpl,
    private val purchaseSource: MarketRepositoryImpl,
    private val billing: AccountSessionImpl,
) : MembershipService {

    /**
     * Fallback that requests owned items without a receipt. Signed-in users are identified by the
     * ID token header and others by the cached user ID. When that ID is null or empty, nothing is
     * requested. The outcome of the request is discarded.
     */
    private suspend fun requestOwnedItems(isLoggedIn: Boolean, idToken: String?) {
        if (isLoggedIn) {
            api.fetchOwnedItems(
                OwnedItemRequest(Headers(idToken), null)
            )
        } else {
            val memberNo = api.cachedUserId
            if (!memberNo.isNullOrEmpty()) {
                api.fetchOwnedItems(
                    OwnedItemRequest(Headers(null), memberNo)
                )
            }
        }
    }

    override fun logout() {
        api.clear()
    }

    override val ownedItems: List<OwnedItem>
        get() = api.ownedItems

    override suspend fun checkLogin(): Boolean {
        return billing.checkLogin()
    }

    override suspend fun fetchOwnedItems() : Result<List<OwnedItem>> {
        val loggedIn = billing.isSignedIn()
        // The token is fetched only when signed in, so guest requests carry a null-token header.
        val idToken =
            if (loggedIn) when (val idTokenResult = billing.getToken()) {
                is Result.Success -> idTokenResult.data
                is Result.Error -> return idTokenResult
            }
            else null
        when (val receipt = purchaseSource.fetchReceipt()) {
            is Result.Success -> {
                val result = api.fetchReceipt(
                    ReceiptRequest(Headers(idToken), receipt.data, loggedIn)
                )
                // When verification fails, owned items are still requested, but the caller
                // receives the verification error, not the fallback's outcome.
                if (result is Result.Error) {
                    requestOwnedItems(loggedIn, idToken)
                }
                return result
            }
            is Result.Error -> {
                // Without a receipt, owned items are requested directly and the receipt error is
                // returned.
                requestOwnedItems(loggedIn, idToken)
                return receipt
            }
        }
    }

    /**
     * Unlike fetchOwnedItems, a failed purchase or failed verification is returned without the
     * owned-item fallback. The purchase runs before sign-in is checked, so a token error can be
     * returned after a purchase has already succeeded.
     */
    override suspend fun <T : PurchaseParams> purchaseItem(params: T) : Result<List<OwnedItem>> {
        val receipt = when (val result = purchaseSource.purchase(params)) {
            is Result.Success -> result.data
            is Result.Error -> return result
        }
        val loggedIn = billing.isSignedIn()
        val idToken =
            if (loggedIn) when (val idTokenResult = billing.getToken()) {
                is Result.Success -> idTokenResult.data
                is Result.Error -> return idTokenResult
            }
            else null
        val result = api.fetchReceipt(
            ReceiptRequest(Headers(idToken), receipt, loggedIn)
        )
        return result
    }
}
