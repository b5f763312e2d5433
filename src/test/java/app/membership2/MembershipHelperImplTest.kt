/*
 * Checks the membership use case's sync against the test server with three store receipts. The
 * sync returns the ids that stay owned plus the items a pass includes, while ownedItems holds only
 * the bought items still owned. logoutAndSync sends the receipts to the register endpoint again
 * and returns the same owned items.
 */
package app.membership2

import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingStandIn
import kr.co.sysavan.pinkfongid.membership.data.OwnedItem
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.param.SyncParams
import membership.MembershipInitializer
import membership.awaitMain
import membership.startMembership
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MembershipHelperImplTest {

    /**
     * Starts a sync and waits with awaitMain until its callback has set result, then returns it.
     */
    private fun sync(): Result<List<String>> {
        var result: Result<List<String>>? = null
        MembershipInitializer.membershipUseCase.sync(SyncParams(SyncParams.Builder().apply {
            setCallback { r: Result<List<String>> -> result = r }
        }))
        awaitMain { result != null }
        return result!!
    }

    @Test
    fun syncRegistersTheStoreReceiptsAndKeepsWhatIsStillOwned() {
        val server = startMembership()
        // passes bought in the store: the server gives each its end date
        BillingStandIn.own(ProductType.INAPP, """{"productId":"season_pass","purchaseToken":"t1"}""", "")
        BillingStandIn.own(ProductType.INAPP, """{"productId":"lapsed_pass","purchaseToken":"t2"}""", "")
        BillingStandIn.own(ProductType.INAPP, """{"productId":"phonics_level1","purchaseToken":"t3"}""", "")
        val helper = MembershipInitializer.membershipUseCase

        // the lapsed pass is dropped; the season pass brings what it includes
        val synced = sync()
        // phonics_all was not bought and appears only through the season pass; lapsed_pass appears
        // in neither list.
        assertEquals(setOf("phonics_all", "season_pass", "phonics_level1"), (synced as Result.Success).data.toSet())
        // ownedItems lists only the two bought items still owned, in this order, without the
        // included phonics_all.
        assertEquals(listOf("season_pass", "phonics_level1"), helper.ownedItems.map(OwnedItem::getId))
        assertEquals(synced.data, helper.ownedItemIds)

        // logout-and-sync forgets the cached items and registers the store's receipts again
        val registers = { synchronized(server.requests) { server.requests.count { it.startsWith("POST /api/iapreceipt/v1/register_iapreceipts/googlemarket/") } } }
        val before = registers()
        var again: Result<List<OwnedItem>>? = null
        helper.logoutAndSync { again = it }
        awaitMain { again != null }
        // One more register call shows the receipts were sent again rather than taken from the
        // cache.
        assertEquals(before + 1, registers())
        assertEquals(listOf("season_pass", "phonics_level1"), (again as Result.Success).data.map(OwnedItem::getId))
        assertTrue(helper.ownedItemIds.containsAll(listOf("phonics_all", "season_pass", "phonics_level1")))
    }
}
