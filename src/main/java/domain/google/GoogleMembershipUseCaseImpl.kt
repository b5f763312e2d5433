/*
 * Provides membership operations on top of an owned-item store, a market receipt source and an
 * account session. When signed in, each server call first obtains the session token and sends it
 * in the request headers. Fetching owned items restores past purchases from the market and posts
 * them to the server. If either of those steps fails, it re-queries owned items directly and still
 * returns the error. Purchasing calls the market first, then posts the new receipts the same way.
 * Logout only clears the owned-item store, which is also what ownedItems reads.
 */
package domain.google

import app.account.AccountSession
import app.account.AccountSessionImpl
import app.market.repository.MarketRepository
import app.market.repository.MarketRepositoryImpl
import app.membership.repository.MembershipDataSource
import app.membership.repository.OwnedItemRepositoryImpl
import kr.co.sysavan.pinkfongid.membership.data.Headers
import kr.co.sysavan.pinkfongid.membership.data.OwnedItem
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.OwnedItemRequest
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.ReceiptRequest
import domain.MembershipService

class GoogleMembershipUseCaseImpl(
    dataSource: OwnedItemRepositoryImpl,
    receiptSource: MarketRepositoryImpl,
    accountSession: AccountSessionImpl
) : MembershipService {

    /**
     * The constructor takes concrete implementations but keeps them as interface types, so the
     * rest of the class calls only interface members.
     */
    private val dataSource: MembershipDataSource = dataSource
    private val receiptSource: MarketRepository = receiptSource
    private val accountSession: AccountSession = accountSession

    override fun logout() {
        dataSource.clear()
    }

    override val ownedItems: List<OwnedItem>
        get() = dataSource.ownedItems

    override suspend fun checkLogin(): Boolean = accountSession.checkLogin()

    /**
     * OwnedItem API를 직접 호출하여 보유 상품을 다시 조회합니다.
     * 로그인 상태가 아니면 캐시된 사용자 ID가 있을 때만 조회합니다.
     */
    private suspend fun syncOwnedItems(isLoggedIn: Boolean, token: String?) {
        // A signed-in user is queried by token with no user ID. Otherwise a cached user ID is
        // required; if it is null or empty, no request is made and the owned items stay as they
        // were.
        if (isLoggedIn) {
            dataSource.fetchOwnedItems(
                OwnedItemRequest(Headers(token), null)
            )
        } else {
            val userId = dataSource.cachedUserId
            if (!userId.isNullOrEmpty()) {
                val request = OwnedItemRequest(Headers(null), userId)
                dataSource.fetchOwnedItems(request)
            }
        }
    }

    /**
     * sync
     *
     * 1) 기존 구매 내역을 복원
     * 2) 복원된 영수증 정보를 서버에 전송
     * 1), 2)가 실패하면 OwnedItem API로 보유 상품을 다시 조회한 뒤 오류를 반환합니다.
     */
    override suspend fun fetchOwnedItems(): Result<List<OwnedItem>> {
        val isLoggedIn = accountSession.isSignedIn()
        val accessToken: String?
        if (isLoggedIn){
            val result = accountSession.getToken()
            // A token failure ends the method before the market is contacted, and that result is
            // returned as an error.
            if (result !is Result.Success) {
                return result as Result.Error
            }
            accessToken = result.data
        } else {
            accessToken = null
        }

        // 1) 기존 구매 내역 복원
        val purchasesResult = receiptSource.fetchReceipt()
        when (purchasesResult) {
            is Result.Success -> {
                val purchases = purchasesResult.data
                // 2) 복원된 영수증 정보를 서버에 전송
                val response = dataSource.fetchReceipt(
                    ReceiptRequest(
                        Headers(accessToken),
                        purchases,
                        isLoggedIn
                    )
                )
                // Only an error triggers the direct re-query. The receipt response itself, success
                // or error, is what the caller gets, so a successful re-query does not replace the
                // error.
                if (response is Result.Error) {
                    // 영수증 전송 실패 시 보유 상품을 직접 다시 조회
                    syncOwnedItems(isLoggedIn, accessToken)
                }
                return response
            }
            is Result.Error -> {
                // When restoring fails, no receipt is sent; owned items are re-queried with the
                // same token and the restore error is returned.
                syncOwnedItems(isLoggedIn, accessToken)
                return purchasesResult
            }
        }
    }

    /**
     * purchase
     *
     * 1) 결제 API 호출; 실패 시 오류 반환
     * 2) 영수증 정보를 서버에 전송하고 그 결과를 반환
     */
    override suspend fun <T : PurchaseParams> purchaseItem(params: T): Result<List<OwnedItem>> {
        // 1) 결제 API 호출
        val purchaseResult = receiptSource.purchase(params)
        when (purchaseResult) {
            is Result.Success -> {
                val receipts = purchaseResult.data
                // Sign-in and token are checked only after payment succeeds. If the token fetch
                // then fails, its error is returned and the receipts are never sent to the server.
                val isLoggedIn = accountSession.isSignedIn()
                val accessToken: String?
                if (isLoggedIn){
                    val result = accountSession.getToken()
                    if (result !is Result.Success) {
                        return result as Result.Error
                    }
                    accessToken = result.data
                } else {
                    accessToken = null
                }
                // 2) 영수증 정보를 서버에 전송
                return dataSource.fetchReceipt(
                    ReceiptRequest(
                        Headers(accessToken),
                        receipts,
                        isLoggedIn
                    )
                )
            }
            is Result.Error -> return purchaseResult
        }
    }
}
