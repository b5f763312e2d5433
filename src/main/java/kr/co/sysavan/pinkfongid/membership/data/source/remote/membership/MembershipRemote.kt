/*
 * Declares the membership server calls as suspend functions, each returning its response wrapped
 * in Result. The owned-item calls take their own request types, while fetching membership and
 * registering a receipt both take a general Request and both answer with a RegisterResponse.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.membership

import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.DeleteOwnedItemsRequest
import kr.co.sysavan.pinkfongid.membership.data.request.Request
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.OwnedItemRequest
import kr.co.sysavan.pinkfongid.membership.data.response.DeleteOwnedItemsResponse
import kr.co.sysavan.pinkfongid.membership.data.response.OwnedItemResponse
import kr.co.sysavan.pinkfongid.membership.data.response.RegisterResponse

interface MembershipRemote {
    suspend fun deleteOwnedItems(request: DeleteOwnedItemsRequest): Result<DeleteOwnedItemsResponse>
    suspend fun fetchMembership(request: Request): Result<RegisterResponse>
    suspend fun getOwnedItems(request: OwnedItemRequest): Result<OwnedItemResponse>
    suspend fun registerReceipt(request: Request): Result<RegisterResponse>
}
