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
     * Logged-in users are queried by token. Otherwise the cached member number is used, and
     * nothing is fetched when none is cached.
     */
    private suspend fun requestOwnedItems(isLoggedIn: Boolean, idToken: String?) {
        if (isLoggedIn) {
            api.fetchOwnedItems(
                OwnedItemRequest(
                    Headers(idToken)
                )
            )
        } else {
            val memberNo = api.getCachedUserId()
            if (!memberNo.isNullOrEmpty()) {
                api.fetchOwnedItems(
                    OwnedItemRequest(
                        Headers(null),
                        memberNo = memberNo
                    )
                )
            }
        }
    }

    override fun logout() {
        api.clear()
    }

    override fun getOwnedItems() : List<OwnedItem> {
        return api.getOwnedItems()
    }

    override suspend fun checkLogin(): Boolean {
        return billing.checkLogin()
    }

    override suspend fun sync() : Result<List<OwnedItem>> {
        val loggedIn = billing.isLoggedIn()
        // A token failure returns before any receipt is read or sent.
        val idToken =
            if (loggedIn) when (val idTokenResult = billing.fetchToken()) {
                is Result.Success -> idTokenResult.data
                is Result.Error -> return idTokenResult
            }
            else null
        when (val receipt = purchaseSource.fetchReceipt()) {
            is Result.Success -> {
                val result = api.fetchReceipt(
                    ReceiptRequest(Headers(idToken), receipt.data, loggedIn)
                )
                // If the receipt upload fails, owned items are still refreshed, but the upload
                // error is what gets returned.
                if (result is Result.Error) {
                    requestOwnedItems(loggedIn, idToken)
                }
                return result
            }
            is Result.Error -> {
                // Without a receipt, owned items are still refreshed and the receipt error is
                // returned.
                requestOwnedItems(loggedIn, idToken)
                return receipt
            }
        }
    }

    override suspend fun <T : PurchaseParams> purchase(params: T) : Result<List<OwnedItem>> {
        val receipt = when (val result = purchaseSource.purchase(params)) {
            is Result.Success -> result.data
            is Result.Error -> return result
        }
        // Login state and token are read only after the market purchase succeeds, so a token error
        // is returned in place of the purchased receipt.
        val loggedIn = billing.isLoggedIn()
        val idToken =
            if (loggedIn) when (val idTokenResult = billing.fetchToken()) {
                is Result.Success -> idTokenResult.data
                is Result.Error -> return idTokenResult
            }
            else null
        val result = api.fetchReceipt(
            ReceiptRequest(Headers(idToken), receipt, loggedIn)
        )
        // Unlike sync, an upload error here does not trigger an owned-items refresh.
        return result
    }
}
