/*
 * Bridges membership operations onto coroutines. Each call launches in this class's scope on the
 * main dispatcher, runs service work on the IO dispatcher, then hands the result to a callback
 * back on main. Purchase and sync both flatten a successful payload with flattenSkuGroups, while
 * errors pass through untouched.
 */
package app.membership2

import domain.MembershipApi
import domain.MembershipService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.data.OwnedItem
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.flattenSkuGroups
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.param.SyncParams

class MembershipHelperImpl(
    private val remoteSource: MembershipService,
    private val localSource: MembershipApi
) : MembershipHelper, CoroutineScope {
    override fun purchase(params: PurchaseParams) {
        launch {
            // Only a Success payload is transformed; an Error is returned as is.
            val result = when (val result = withContext(ioDispatcher) { remoteSource.purchaseItem(params) }) {
                is Result.Success -> Result.success(result.data.flattenSkuGroups())
                is Result.Error -> result
            }
            // The callback is optional; when it is null the result is dropped.
            params.callback?.invoke(result)
        }
    }

    override val ownedItems: List<OwnedItem>
        get() = remoteSource.ownedItems

    override val ownedItemIds: List<String>
        get() = remoteSource.ownedItems.flattenSkuGroups()

    override fun logoutAndSync(callback: (Result<List<OwnedItem>>) -> Unit) {
        launch {
            // The four calls run in this order on IO, and only fetchOwnedItems' result reaches the
            // callback, unflattened, unlike in sync.
            callback(withContext(ioDispatcher) {
                remoteSource.checkLogin()
                localSource.clearSession()
                remoteSource.logout()
                remoteSource.fetchOwnedItems()
            })
        }
    }

    override fun sync(params: SyncParams) {
        launch {
            val result = when (val result = withContext(ioDispatcher) { remoteSource.fetchOwnedItems() }) {
                is Result.Success -> Result.success(result.data.flattenSkuGroups())
                is Result.Error -> result
            }
            params.callback?.invoke(result)
        }
    }

    private val ioDispatcher = Dispatchers.IO
    /**
     * Must stay above coroutineContext, since property initializers run top to bottom; cancelling
     * this job would cancel every coroutine launched here.
     */
    private val job = Job()

    // Callbacks are delivered on the main thread.
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job
}
