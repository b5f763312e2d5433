package membership.google.interactive

import app.injection.RepositoryFactory
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingStandIn
import com.google.gson.Gson
import domain.ItemDeleter
import kotlinx.coroutines.runBlocking
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.param.SyncParams
import kr.co.sysavan.pinkfongid.membership.data.response.DeleteOwnedItemsResponse
import kr.co.sysavan.pinkfongid.membership.data.source.local.PreferenceStorage
import kr.co.sysavan.pinkfongid.membership.data.source.local.membership.MembershipCacheImpl
import membership.MembershipInitializer
import membership.awaitMain
import membership.startMembership
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InteractiveGoogleProductUseCaseImplTest {

    @Test
    fun deletingOwnedItemsSendsTheRgTokenAndReturnsTheCount() {
        val server = startMembership()
        BillingStandIn.own(ProductType.INAPP, """{"productId":"phonics_level1","purchaseToken":"t9"}""", "")
        var synced: Result<List<String>>? = null
        MembershipInitializer.membershipUseCase.sync(SyncParams(SyncParams.Builder().apply {
            setCallback { r: Result<List<String>> -> synced = r }
        }))
        // The sync callback is delivered through the main looper, so awaitMain idles it until
        // synced is set or ten seconds pass.
        awaitMain { synced != null }
        val app = RuntimeEnvironment.getApplication()
        // The rg_token is read from the preference cache after the sync, and the delete request
        // must carry exactly this value.
        val rgToken = MembershipCacheImpl(PreferenceStorage(app)).rgToken
        val deleter = RepositoryFactory.createProductUseCase(app) as ItemDeleter

        val deleted = runBlocking { deleter.deleteAllOwnedItems() }

        // The expected response is parsed by Gson from the same JSON shape, so assertEquals
        // compares parsed objects and relies on the response type's equality.
        val expected = Gson().fromJson("""{"deleted_owneditem_count":{"appservice.OwnedItem":1}}""", DeleteOwnedItemsResponse::class.java)
        assertEquals(expected, (deleted as Result.Success).data)
        // The request list is searched while holding its lock, because the server's threads append
        // to it.
        assertTrue(synchronized(server.requests) { server.requests.contains("GET /api/iapreceipt/v1/delete_iapreceipts/googlemarket?rg_token=$rgToken") })
    }
}
