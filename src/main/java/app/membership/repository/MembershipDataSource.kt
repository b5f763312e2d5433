/*
 * Declares the source of owned membership items: suspend fetches and a delete that return Results,
 * plus synchronous reads of ownedItems and cachedUserId, and clear.
 */
package app.membership.repository

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.DeleteOwnedItemsRequest
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.OwnedItemRequest
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.ReceiptRequest
import kr.co.sysavan.pinkfongid.membership.data.response.DeleteOwnedItemsResponse

interface MembershipDataSource {
    suspend fun fetchOwnedItems(request: OwnedItemRequest): Result<List<OwnedItem>>
    val ownedItems: List<OwnedItem>
    val cachedUserId: String?
    suspend fun fetchReceipt(request: ReceiptRequest): Result<List<OwnedItem>>
    suspend fun deleteOwnedItems(request: DeleteOwnedItemsRequest): Result<DeleteOwnedItemsResponse>
    fun clear()
}
