package kr.co.sysavan.pinkfongid.membership.data.source.remote.membership

import kr.co.sysavan.pinkfongid.membership.data.Market
import kr.co.sysavan.pinkfongid.membership.data.request.DeleteOwnedItemsRequest
import kr.co.sysavan.pinkfongid.membership.data.request.Request
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.OwnedItemRequest
import kr.co.sysavan.pinkfongid.membership.data.response.OwnedItemResponse
import kr.co.sysavan.pinkfongid.membership.data.response.RegisterResponse
import kr.co.sysavan.pinkfongid.membership.data.source.remote.loadRemote
import kr.co.sysavan.sscore.TaggedLogger

/**
 * Shared owned-item calls for every market. Each subclass supplies fetchMembership, and
 * registerReceipt forwards to it unchanged.
 */
abstract class BaseMembershipRemote(
    private val apiService: MembershipApiService
) : MembershipRemote {

    override suspend fun registerReceipt(request: Request): RegisterResponse = fetchMembership(request)

    override suspend fun getOwnedItems(request: OwnedItemRequest): OwnedItemResponse {
        require(request is OwnedItemRequest)
        return loadRemote {
            val rgToken = request.rgToken
            // Without an rg token, the call is authorised by the request's headers. With one, the
            // token identifies the caller and no headers are sent.
            if (rgToken == null) {
                // Logging sits in runCatching so a logger failure can't stop the request.
                runCatching { TaggedLogger.logger("Membership").debug("[Load owned items] with access token $request", null) }
                apiService.getOwnedItems(
                    headers = request.header.headers,
                    marketName = request.marketName,
                    applicationId = request.applicationId,
                    false
                )
            } else {
                runCatching { TaggedLogger.logger("Membership").debug("[Load owned items] with rg token $request", null) }
                apiService.getOwnedItemsByToken(
                    marketName = request.marketName,
                    applicationId = request.applicationId,
                    rgToken = rgToken,
                    false
                )
            }
        }
    }

    override suspend fun deleteOwnedItems(request: DeleteOwnedItemsRequest) {
        runCatching { TaggedLogger.logger("Membership").debug("[Delete owned items] with rg token $request", null) }
        loadRemote {
            apiService.deleteOwnedItems(
                marketName = Market.current.marketName,
                applicationId = request.rgToken,
                // A voucher id of 0 is sent as no voucher.
                marketVoucherId = if (request.marketVoucherId == 0L) null else request.marketVoucherId,
            )
        }
    }
}
