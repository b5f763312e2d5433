/*
 * Runs the legacy PTV ProductActivity against the product page that PidServers serves from
 * products_ptv.json, with two subscriptions offered to BillingStandIn. PidServers.productPage is
 * set before startMembership and restored in @After, since that property is shared with other test
 * classes. The test checks that the view model uses PtvGoogleProductUseCaseImpl and that the cards
 * show the server's titles with the store's prices. It also checks that a gate-guarded purchase
 * cancelled in the store sheet leaves the card unstamped.
 */
package kr.co.sysavan.pinkfongid.membership.ui.pinkfongtv

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bravarel.BravaRelDialog
import com.android.billingclient.api.BillingStandIn
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.ssgamelib.R
import legacy.pinkfongtv.ProductViewModelImpl
import membership.google.pinkfongtv.PtvGoogleProductUseCaseImpl
import membership.pricing.ProductListAdapter
import membership.pricing.ProductState
import membership.startMembership
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import standin.server.PidServers

/** M9: the legacy PTV page, started by intent, against the stand-in product server's PTV page and the stand-in store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PtvProductActivityTest {
    @After
    fun interactivePageAgain() {
        PidServers.productPage = "membership/products.json"
    }

    /** Turns the main looper until done holds; the stand-in server answers on its own threads. */
    private fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        // Unlike the interactive test's settle, done is checked before the first idle and the
        // deadline is 30 seconds. check throws IllegalStateException with the message once time
        // runs out.
        while (!done()) {
            check(System.currentTimeMillis() < end) { "the page did not settle" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun ProductActivity.cards(): List<View> {
        val list = findViewById<RecyclerView>(R.id.product_list)
        // Laid out at an exact 4000 by 1000 pixels so that the RecyclerView binds the rows that
        // fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 4000, 1000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun m9ThePtvPageLoadsItsProductsAndBuysThroughItsOwnUseCase() {
        // the parental gate plays a click sound
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(50, 0) }
        // Chosen before startMembership and before the activity asks for products.
        PidServers.productPage = "membership/products_ptv.json"
        startMembership()
        BillingStandIn.offer(
            """{"productId":"pinkfongtv.ko.1month.pinkfong","type":"subs","price":"$2.99","price_amount_micros":2990000,"price_currency_code":"USD","subscriptionPeriod":"P1M"}""",
            """{"productId":"pinkfongtv.ko.1year_subscription","type":"subs","price":"$19.99","price_amount_micros":19990000,"price_currency_code":"USD","subscriptionPeriod":"P1Y"}"""
        )
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(ProductActivity::class.java, Intent(app, ProductActivity::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.product_list)
        settle { (list.adapter as ProductListAdapter).items.any { it is ProductState<*> } }
        val vm = activity.viewModel.value
        assertTrue(vm.useCase is PtvGoogleProductUseCaseImpl)
        assertEquals(listOf("PTV 1 month", "PTV 1 year"), activity.cards().map { it.findViewById<TextView>(R.id.title).text.toString() })
        // Both products are subscriptions, yet the cards show the store's price strings with no "
        // / month" suffix, unlike the interactive page.
        assertEquals(listOf("$2.99", "$19.99"), activity.cards().map { it.findViewById<TextView>(R.id.sale_price_text).text.toString() })

        // a PTV subscription passes the check: the parental gate, then the store sheet, which the user cancels
        activity.cards()[0].findViewById<View>(R.id.purchase_able_touch_area).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val gate = ShadowDialog.getLatestDialog() as BravaRelDialog
        // Taps the view indexed by the sum, as passGate does in the interactive test: 5 and 2
        // would tap numberViews.value[7].
        gate.numberViews.value[gate.leftOpText.text.toString().toInt() + gate.rightOpText.text.toString().toInt()].performClick()
        // the answer is checked a moment after the tap
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // Waits for mutableState to reach PurchaseUserCanceled, the state the cancelled store
        // sheet leads to.
        settle { (vm as ProductViewModelImpl).mutableState.value == State.PurchaseUserCanceled }
        assertEquals(null, ShadowToast.getLatestToast())
        assertEquals(View.GONE, activity.cards()[0].findViewById<View>(R.id.stamp).visibility)
    }
}
