/*
 * Keeps owned items in step between the membership server and a local cache. Each fetch calls the
 * remote; on success it runs filterUsable, stores the items and offline expiry date (and rgToken
 * for receipt calls) in the cache, and returns the items. On error it falls back to the cached
 * items, wrapped as a Success that still carries the error, or returns the error when the cache
 * holds none. fetchReceipt picks the logged-in or logged-out path from request.isLoggedIn. The
 * cache fields tokenHash and rgToken are set to null before the remote calls, so a failed call
 * leaves them null.
 */
package app.membership.repository

import java.math.BigInteger
import java.security.MessageDigest

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.filterUsable
import kr.co.sysavan.pinkfongid.membership.data.request.DeleteOwnedItemsRequest
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.OwnedItemRequest
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.ReceiptRequest
import kr.co.sysavan.pinkfongid.membership.data.response.DeleteOwnedItemsResponse
import kr.co.sysavan.pinkfongid.membership.data.response.RegisterResponse
import kr.co.sysavan.pinkfongid.membership.data.source.local.membership.MembershipCache
import kr.co.sysavan.pinkfongid.membership.data.source.local.membership.MembershipCacheImpl
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.BaseMembershipRemote
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.MembershipRemote
import kr.co.sysavan.sscore.Logger

/**
 * 로그인 정보, 영수증들 및 멤버십을 가져오기 위한 repository
 * @param remote Remote Membership
 * @param cache Cache Membership
 */
class OwnedItemRepositoryImpl(
    remote: BaseMembershipRemote,
    cache: MembershipCacheImpl
) : MembershipDataSource {

    /**
     * Held under the interface types, so only MembershipRemote and MembershipCache members are
     * used here.
     */
    private val remote: MembershipRemote = remote
    private val cache: MembershipCache = cache

    override suspend fun fetchOwnedItems(request: OwnedItemRequest) : Result<List<OwnedItem>> {
        require(request is OwnedItemRequest)
        runCatching { Logger.getLogger("Membership").debug("[Fetch owned items] Request $request", null) }

        return when(val result = remote.getOwnedItems(request)) {
            is Result.Success -> {
                runCatching { Logger.getLogger("Membership").debug("[Fetch owned items] Save owned items in cache", null) }
                val ownedItems = filterUsable(result.data.ownedItems)
                cache.offlineExpiresDate = result.data.offlineExpiresDate
                cache.ownedItems = ownedItems
                Result.success(ownedItems)
            }

            is Result.Error -> {
                cache.ownedItems?.let {
                    runCatching { Logger.getLogger("Membership").debug("[Fetch owned items] Error! but load cache $it", null) }
                    // Callers get the cached list with the remote error attached, so they can tell
                    // the data came from the cache.
                    Result.Success(filterUsable(it), result.error)
                } ?: result
            }
        }
    }

    override val ownedItems: List<OwnedItem>
        get() = cache.ownedItems?.run { filterUsable(this) } ?: emptyList()

    override val cachedUserId: String?
        get() = cache.rgToken

    override suspend fun fetchReceipt(request: ReceiptRequest): Result<List<OwnedItem>> {
        return when (request.isLoggedIn) {
            true -> {
                fetchReceiptWithLoggedIn(request)
            }
            false -> {
                fetchReceiptWithLoggedOut(request)
            }
        }
    }


    /**
     * tokenHash is cleared before the remote call, so it stays null whether or not the delete
     * succeeds.
     */
    override suspend fun deleteOwnedItems(request: DeleteOwnedItemsRequest): Result<DeleteOwnedItemsResponse> {
        //토큰 해시값을 초기화한다.
        cache.tokenHash = null
        return remote.deleteOwnedItems(request)
    }

    override fun clear() {
        cache.clear()
    }

    /**
     * 로그인 한 경우 처리하는 부분
     */
    suspend fun fetchReceiptWithLoggedIn(request: ReceiptRequest) : Result<List<OwnedItem>> {
        // Both values are dropped first; if the call fails they stay null even though cached items
        // may still be returned.
        cache.tokenHash = null
        cache.rgToken = null

        return when ( val result = remote.fetchMembership(request) ) {

            is Result.Success -> {
                // Assumes the remote data is a RegisterResponse; any other type throws
                // ClassCastException here.
                val response = result.data as RegisterResponse
                val ownedItems = filterUsable( response.ownedItems )
                // The hash is only stored when response.result is true; otherwise tokenHash stays
                // null from the reset above.
                if ( response.result ) {
                    //영수증 토큰들을 정렬해 이어 붙인 값의 SHA-512 해시
                    val tokens = request.body.receiptData.receipts.map { it.token }.sorted().joinToString("")
                    val digest = MessageDigest.getInstance("SHA-512")
                    digest.reset()
                    digest.update(tokens.toByteArray(Charsets.UTF_8))
                    // BigInteger(1, …) reads the 64-byte digest as positive, and %0128x pads it to
                    // 128 hex digits so leading zero bytes are not lost.
                    val hashKey = String.format("%0128x", BigInteger(1, digest.digest()))
                    cache.tokenHash = hashKey
                }

                // rgToken, items and expiry date are saved whether or not response.result is true.
                cache.rgToken = response.rgToken
                cache.ownedItems = ownedItems
                cache.offlineExpiresDate = response.offlineExpiresDate

                Result.success(ownedItems)
            }

            is Result.Error -> {
                cache.ownedItems?.let {
                    Result.Success(filterUsable(it), result.error)
                } ?: result
            }
        }
    }

    /**
     * 로그아웃 한 경우 처리하는 부분
     */
    suspend fun fetchReceiptWithLoggedOut(request: ReceiptRequest): Result<List<OwnedItem>> {
        cache.tokenHash = null

        //사실 아래 부분은 가져오기 위한 절차가 아니라 삭제를 위한 부분이다.
        if ( request.body.receiptData.receipts.isNullOrEmpty() ) {
            // An empty or null receipt list wipes the whole cache and returns an empty success
            // without calling the remote.
            clear()
            return Result.success(listOf())
        }

        // Cleared only after the empty check, because clear() above already resets the cache on
        // that path.
        cache.rgToken = null

        return when ( val result = remote.registerReceipt(request) ) {

            is Result.Success -> {
                val response = result.data
                val ownedItems = filterUsable( response.ownedItems )

                cache.ownedItems = ownedItems
                cache.offlineExpiresDate = response.offlineExpiresDate
                cache.rgToken = response.rgToken

                Result.success(ownedItems)
            }
            is Result.Error -> {
                cache.ownedItems?.let {
                    // On error the cached list is returned as stored.
                    Result.Success(it, result.error)
                } ?: result
            }
        }
    }
}
