/*
 * Checks which cached owned items the membership repository still reports. After a sync registers
 * one store purchase, that purchase is owned. A cached subscription whose end date is one second
 * past is left out. Once the offline expiry date is past, nothing is reported, neither by the
 * repository nor by the use case's owned ids.
 */
package app.membership.repository

import app.injection.RepositoryFactory
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingStandIn
import com.google.gson.Gson
import kr.co.sysavan.pinkfongid.membership.data.OwnedItem
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.param.SyncParams
import kr.co.sysavan.pinkfongid.membership.data.source.local.PreferenceStorage
import kr.co.sysavan.pinkfongid.membership.data.source.local.membership.MembershipCacheImpl
import membership.MembershipInitializer
import membership.awaitMain
import membership.startMembership
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OwnedItemRepositoryImplTest {

    @Test
    fun ownedItemsLastUntilTheirEndAndTheOfflineWindow() {
        startMembership()
        BillingStandIn.own(ProductType.INAPP, """{"productId":"phonics_level1","purchaseToken":"t3"}""", "")
        var synced: Result<List<String>>? = null
        // The sync registers the store purchase with the server, and awaitMain waits until the
        // callback has set synced; the repository built next reads what the sync left in the
        // cache.
        MembershipInitializer.membershipUseCase.sync(SyncParams(SyncParams.Builder().apply {
            setCallback { r: Result<List<String>> -> synced = r }
        }))
        awaitMain { synced != null }
        val app = RuntimeEnvironment.getApplication()
        val repository = RepositoryFactory.createMembershipRepository(app)
        val cache = MembershipCacheImpl(PreferenceStorage(app))
        assertEquals(listOf("phonics_level1"), repository.ownedItems.map(OwnedItem::getId))

        // a cached subscription whose end date has passed is no longer owned
        val now = System.currentTimeMillis() / 1000
        // end_date is in seconds, like now, and set one second in the past. available is true, so
        // only the date can drop the item.
        val ended = Gson().fromJson("""{"vsku":"total_subs_1m","kind":"subs","end_date":${now - 1},"available":true}""", OwnedItem::class.java)
        cache.setOwnedItems(ArrayList(listOf(ended) + repository.ownedItems))
        assertEquals(listOf("phonics_level1"), repository.ownedItems.map(OwnedItem::getId))

        // once the offline window has passed, nothing cached counts
        cache.setOfflineExpiresDate(now - 1)
        assertEquals(emptyList<OwnedItem>(), repository.ownedItems)
        assertEquals(emptyList<String>(), MembershipInitializer.membershipUseCase.ownedItemIds)
    }
}
