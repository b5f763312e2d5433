/*
 * Declares purchase and sync entry points. purchase and sync take param objects and return
 * nothing, while logoutAndSync hands its owned-item Result to the callback.
 */
package app.membership2

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.param.SyncParams

interface MembershipHelper {
    fun purchase(params: PurchaseParams)
    val ownedItems: List<OwnedItem>
    val ownedItemIds: List<String>
    fun logoutAndSync(callback: (Result<List<OwnedItem>>) -> Unit)
    fun sync(params: SyncParams)
}
