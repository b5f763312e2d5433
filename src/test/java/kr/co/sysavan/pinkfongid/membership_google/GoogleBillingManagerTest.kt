/*
 * Runs the membership market remote against BillingStandIn, with a GoogleBillingManager between
 * them. Each test gets a new remote built on the application, a live activity for purchase flows,
 * and a reset BillingStandIn that offers one subscription and one in-app product. Each test then
 * sets what the store holds with own and queues paid flows with payNextFlow. Calls go through
 * await, and results are checked by Result type and by the purchase tokens they carry. A purchase
 * made before any payNextFlow is expected to come back cancelled, so the order of calls within a
 * test matters.
 */
package kr.co.sysavan.pinkfongid.membership_google

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.startup.InitializationProvider
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingStandIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kr.co.sysavan.pinkfongid.membership.data.ConsumeResult
import kr.co.sysavan.pinkfongid.membership.data.IAPReceiptData
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.OldReceipt
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.request.SkuDetailRequest
import kr.co.sysavan.pinkfongid.membership.data.source.remote.market.GoogleMarketRemoteImpl
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** B2-B6 and the unknown-SKU rule, from the membership market remote through GoogleBillingManager to the stand-in store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GoogleBillingManagerTest {
    private lateinit var remote: GoogleMarketRemoteImpl
    /**
     * Used only as the host passed to the purchase-param builders.
     */
    private lateinit var activity: Activity

    @Before
    fun store() {
        // what Android does at start: the manifest's startup provider (process lifecycle, core)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "kr.co.sysavan.phonicsiap_android_googlemarket.androidx-startup")
        // The manager receives the application, not the activity.
        remote = GoogleMarketRemoteImpl(GoogleBillingManager(RuntimeEnvironment.getApplication()))
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // BillingStandIn is reached statically, so reset clears products, ownership and queued
        // flows that an earlier test left behind.
        BillingStandIn.reset()
        // Two products, one per ProductType: sub1 is a subscription and gem is in-app; the price
        // strings are what pricesOfGivenSkus compares.
        BillingStandIn.offer(
            """{"productId":"sub1","type":"subs","price":"₩3,900","price_amount_micros":3900000000,"price_currency_code":"KRW"}""",
            """{"productId":"gem","type":"inapp","price":"₩1,200","price_amount_micros":1200000000,"price_currency_code":"KRW"}"""
        )
    }

    /** Runs a market call off the main thread while the main looper (billing client, helper scope) keeps turning. */
    private fun <T> await(block: suspend () -> T): T {
        // The call runs on the Default dispatcher so that this thread stays free to pump the main
        // looper.
        val call = CoroutineScope(Dispatchers.Default).async { block() }
        // A wall-clock budget of 10 seconds.
        val end = System.currentTimeMillis() + 10_000
        while (!call.isCompleted && System.currentTimeMillis() < end) {
            // idle runs every task posted to the main looper so far; the short sleep gives the
            // worker coroutine time to post more.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // When the budget runs out, check throws IllegalStateException, so the test fails instead
        // of hanging.
        check(call.isCompleted) { "no answer from the market" }
        // The call has already completed, so runBlocking returns at once and rethrows anything the
        // block threw.
        return runBlocking { call.await() }
    }

    /**
     * The casts throw ClassCastException on an Error or a non-Google receipt, which fails the
     * test; tokens keep the receipts' order.
     */
    private fun tokens(result: Result<IAPReceipts>) =
        ((result as Result.Success).data.receiptData as IAPReceiptData.Google).receipts.map { it.token }

    /**
     * With old null this is a plain subscribe; with an OldReceipt, the purchase names that
     * subscription to be replaced.
     */
    private fun subs(sku: String, old: OldReceipt.Google? = null) = PurchaseParams.Google.Subs(
        PurchaseParams.Google.Subs.Builder(activity).apply { setSku(sku); setOldReceipt(old) })

    private fun gem() = PurchaseParams.Google.NonConsume(PurchaseParams.Google.NonConsume.Builder(activity).apply { setSku("gem") })

    @Test
    fun pricesOfGivenSkus() {
        // sub9 is not offered, so asking for two SKUs still yields exactly one detail; single()
        // would fail on zero or on two.
        val details = await { remote.getSkuDetails(SkuDetailRequest.Google("subs", listOf("sub1", "sub9"))) }
        val sub1 = (details as Result.Success).data.single() as SkuDetail.Google
        assertEquals("sub1" to "₩3,900", sub1.sku to sub1.price)
        // With no discount in the offer, originalPrice equals price.
        assertEquals("₩3,900", sub1.originalPrice)
    }

    @Test
    fun subscriptionIsCancelledUnpaidAndReplacesTheOldOneWhenATestPays() {
        // No paid flow is queued yet, so the flow ends in PurchaseUserCanceled.
        assertEquals(State.PurchaseUserCanceled, (await { remote.purchase(subs("sub1")) } as Result.Error).error)

        // The owned subscription sub0 with token old is the one the OldReceipt names on the next
        // call.
        BillingStandIn.own(ProductType.SUBS, """{"productId":"sub0","purchaseToken":"old"}""", "")
        BillingStandIn.payNextFlow("""{"productId":"sub1","purchaseToken":"new","purchaseTime":5}""", "")
        // Only the new token is returned, not the replaced one.
        assertEquals(listOf("new"), tokens(await { remote.purchase(subs("sub1", OldReceipt.Google("sub0", "old"))) }))
        // This asks the store directly, bypassing the remote; the !! fails the test if no
        // BillingClientLifecycle instance exists.
        val held = runBlocking { BillingClientLifecycle.instance!!.queryPurchases() }[ProductType.SUBS]!!.purchasesList
        assertEquals(listOf("new"), held.map { it.purchaseToken })
    }

    @Test
    fun nonConsumableIsCancelledUnpaidAndReceiptedWhenATestPays() {
        // Same rule as for subscriptions: with no queued payment, the result is a cancellation.
        assertEquals(State.PurchaseUserCanceled, (await { remote.completePurchase(gem()) } as Result.Error).error)

        BillingStandIn.payNextFlow("""{"productId":"gem","purchaseToken":"g1"}""", "")
        assertEquals(listOf("g1"), tokens(await { remote.completePurchase(gem()) }))
    }

    @Test
    fun restoreReturnsWhatTheStoreHolds() {
        // An empty store gives Success with no receipts, not an Error.
        assertEquals(emptyList<String>(), tokens(await { remote.getReceipts() }))

        // Owning gem as INAPP makes it show up in the next restore.
        BillingStandIn.own(ProductType.INAPP, """{"productId":"gem","purchaseToken":"g1"}""", "")
        assertEquals(listOf("g1"), tokens(await { remote.getReceipts() }))
    }

    @Test
    fun consumesAnOwnedSkuOnce() {
        BillingStandIn.own(ProductType.INAPP, """{"productId":"gem","purchaseToken":"g1"}""", "")
        // The first consume returns a ConsumeResult that carries the owned token g1.
        assertEquals(ConsumeResult.Google("g1", 0, ""), (await { remote.consume("gem") } as Result.Success).data)
        // After one consume the store no longer holds gem, so a second consume gets
        // GoogleItemNotOwned.
        assertEquals(State.GoogleItemNotOwned, (await { remote.consume("gem") } as Result.Error).error)
    }

    @Test
    fun unknownSkuIsBlockedBeforeAnyFlow() {
        // A paid flow is queued so that, had a flow started, nope would be bought; the empty
        // restore afterwards shows that none started.
        BillingStandIn.payNextFlow("""{"productId":"nope","purchaseToken":"n1"}""", "")
        // nope is not among the offered products, so the purchase is refused with InvalidItem.
        assertEquals(State.InvalidItem, (await { remote.purchase(subs("nope")) } as Result.Error).error)
        assertEquals(emptyList<String>(), tokens(await { remote.getReceipts() }))
    }
}
