/*
 * Provides the shared remote membership calls. Receipt registration is handed to the subclass's
 * fetchMembership, while owned-item lookup and deletion call MembershipApiService directly. Each
 * API call runs inside loadRemote, and its Result is returned unchanged. Each debug log is wrapped
 * in runCatching so that a logging failure cannot stop the request.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.membership

import kr.co.sysavan.pinkfongid.membership.data.Market
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.response.DeleteOwnedItemsResponse
import kr.co.sysavan.pinkfongid.membership.data.request.DeleteOwnedItemsRequest
import kr.co.sysavan.pinkfongid.membership.data.request.Request
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.OwnedItemRequest
import kr.co.sysavan.pinkfongid.membership.data.response.OwnedItemResponse
import kr.co.sysavan.pinkfongid.membership.data.response.RegisterResponse
import kr.co.sysavan.pinkfongid.membership.data.source.remote.loadRemote
import kr.co.sysavan.sscore.Logger

abstract class BaseMembershipRemote(
    private val apiService: MembershipApiService
) : MembershipRemote {

    /**
     * Every receipt registration goes through fetchMembership, so the market-specific subclass
     * decides which endpoint and receipt type are used.
     */
    override suspend fun registerReceipt(request: Request): Result<RegisterResponse> = fetchMembership(request)

    override suspend fun getOwnedItems(request: OwnedItemRequest): Result<OwnedItemResponse> {
        require(request is OwnedItemRequest)
        return loadRemote {
            val rgToken = request.rgToken
            // A null rgToken selects the access-token path, which sends the request's header map.
            // When an rgToken is present it replaces the headers, so no header map is sent.
            if (rgToken == null) {
                runCatching { Logger.getLogger("Membership").debug("[Load owned items] with access token $request", null) }
                apiService.getOwnedItems(
                    headers = request.header.headerMap,
                    marketName = request.marketName,
                    applicationId = request.applicationId,
                    false
                )
            } else {
                runCatching { Logger.getLogger("Membership").debug("[Load owned items] with rg token $request", null) }
                apiService.getOwnedItemsByToken(
                    marketName = request.marketName,
                    applicationId = request.applicationId,
                    rgToken = rgToken,
                    false
                )
            }
        }
    }

    override suspend fun deleteOwnedItems(request: DeleteOwnedItemsRequest): Result<DeleteOwnedItemsResponse> {
        runCatching { Logger.getLogger("Membership").debug("[Delete owned items] with rg token $request", null) }
        return loadRemote {
            // The market name is read from Market.getCurrent() rather than from the request, so it
            // reflects whichever market is current when the call runs.
            apiService.deleteOwnedItems(
                marketName = Market.getCurrent().marketName,
                rgToken = request.rgToken,
                // An owner id of 0 is sent as no owner.
                ownerUid = if (request.ownerId == 0L) null else request.ownerId,
            )
        }
    }
}
