/*
 * Contract of a membership service: it checks the sign-in, fetches owned items, buys an item and
 * answers with the owned items, signs out, and exposes the owned items list.
 */
package domain

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams

interface MembershipService {
    suspend fun checkLogin(): Boolean
    suspend fun fetchOwnedItems(): Result<List<OwnedItem>>
    suspend fun <T : PurchaseParams> purchaseItem(params: T): Result<List<OwnedItem>>
    fun logout()
    val ownedItems: List<OwnedItem>
}
