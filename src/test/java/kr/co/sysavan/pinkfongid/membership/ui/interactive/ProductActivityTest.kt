/*
 * Exercises the interactive ProductActivity end to end under Robolectric. servers() runs the
 * androidx startup initializers, offers two products through BillingStandIn and initializes
 * MembershipInitializer with URLs from one shared StandInServer. Each test then opens the page,
 * waits for products and drives it by clicks. Server answers arrive on other threads, so settle
 * idles the main looper repeatedly until a condition holds. cards() lays the product list out so
 * that its rows exist as views. passGate answers the parental gate dialog that guards purchases
 * and outside links.
 */
package kr.co.sysavan.pinkfongid.membership.ui.interactive

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import com.android.billingclient.api.BillingStandIn
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.ssgamelib.R
import membership.AppConfig
import membership.MembershipInitializer
import membership.pricing.ProductState
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import android.content.Intent
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import bravarel.BravaRelDialog
import membership.product.OwnedItemsFragment
import membership.product.ProductViewModelImpl
import org.junit.Assert.assertTrue
import standin.server.PidServers
import standin.server.StandInServer

/** The interactive product page against the stand-in product, membership and login servers and the stand-in store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProductActivityTest {
    companion object {
        /**
         * PidServers.start() runs on the first read of server; every later read, in each test of
         * this class, gets the same instance.
         */
        val server: StandInServer by lazy { PidServers.start() }
    }

    /**
     * Runs before each test. ShadowMediaPlayer needs media info for any source it plays; this
     * gives each source 50 ms of duration and no preparation delay.
     */
    @Before
    fun servers() {
        // the parental gate plays a click sound
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(50, 0) }
        // Running InitializationProvider under the app's startup authority runs the androidx
        // startup initializers from the merged manifest. Nothing else runs them with a plain
        // Application.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "kr.co.sysavan.phonicsiap_android_googlemarket.androidx-startup")
        // reset comes before offer, so each test starts from the same two products: a monthly
        // subscription at 4,990,000 micros and a one-time item at 1,990,000 micros.
        BillingStandIn.reset()
        BillingStandIn.offer(
            """{"productId":"total_subs_1m","type":"subs","price":"$4.99","price_amount_micros":4990000,"price_currency_code":"USD","subscriptionPeriod":"P1M"}""",
            """{"productId":"phonics_level1","type":"inapp","price":"$1.99","price_amount_micros":1990000,"price_currency_code":"USD"}"""
        )
        // SSAppHolder is initialized before MembershipInitializer, in the same order as servers()
        // ran every time these tests pass.
        SSAppHolder.initialize(RuntimeEnvironment.getApplication())
        // what the application does at start, with the servers' addresses of this machine
        MembershipInitializer.initialize(RuntimeEnvironment.getApplication(), AppConfig.builder().setSource(object : AppConfig.Source() {
            // Each of the three URLs comes from the one server, with a different host name for
            // each service.
            override fun isTestMode() = false
            override fun getProductUrl() = server.url("https", "product.example", "")
            override fun getMembershipUrl() = server.url("https", "membership.example", "")
            override fun getPidUrl() = server.url("https", "login.example", "")
        }).build())
    }

    /**
     * Every 10 ms for up to 10 seconds, idles the main looper and then tests done. Fails with "the
     * page did not settle" if done never holds. Work already queued runs before the first check.
     */
    private fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        error("the page did not settle")
    }

    private fun open(): ActivityController<ProductActivity> = Robolectric.buildActivity(ProductActivity::class.java).setup()

    private fun ProductActivity.list() = findViewById<RecyclerView>(R.id.product_list)

    /**
     * A RecyclerView creates and binds rows only during layout, and nothing lays it out in a test.
     * So the list is measured and laid out at an exact 4000 by 1000 pixels, and the returned
     * children are the rows that fit, in layout order.
     */
    private fun ProductActivity.cards(): List<View> {
        val list = list()
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 4000, 1000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun m1TheEnginesMembershipPageShowsTheServersProductsWithTheStoresPrices() {
        // the game screen registers the bridge's launchers as SSGameLibActivity does; the engine asks for the page
        val game = Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).create()
        // The launchers are registered after create and before start, since androidx requires
        // registerForActivityResult before the activity reaches STARTED.
        kr.co.sysavan.cocos2dx.common.MembershipProxy.registerMembershipProxyLaunchers(game.get())
        game.start().resume()
        kr.co.sysavan.cocos2dx.common.MembershipProxy.showMembershipPage()
        // showMembershipPage has the game activity start the page for a result; the recorded
        // intent is then used to build ProductActivity itself.
        val page = shadowOf(game.get()).nextStartedActivityForResult.intent
        assertEquals(ProductActivity::class.java.name, page.component!!.className)
        val activity = Robolectric.buildActivity(ProductActivity::class.java, page).setup().get()
        // Waits until at least one ProductState is among the adapter's items.
        settle { (activity.list().adapter as membership.pricing.ProductListAdapter).items.any { it is ProductState<*> } }
        val cards = activity.cards()
        assertEquals(listOf("All lessons", "Level 1"), cards.map { it.findViewById<TextView>(R.id.title).text.toString() })
        // The subscription card reads "$4.99 / month" and the one-time item "$1.99", matching the
        // prices offered to BillingStandIn in servers().
        assertEquals(listOf("$4.99 / month", "$1.99"), cards.map { it.findViewById<TextView>(R.id.sale_price_text).text.toString() })
    }

    /**
     * Opens ProductActivity with Robolectric's default intent and waits, as m1 does, for the first
     * ProductState in the list.
     */
    private fun loaded(): ProductActivity {
        val activity = open().get()
        settle { (activity.list().adapter as membership.pricing.ProductListAdapter).items.any { it is ProductState<*> } }
        return activity
    }

    /** Answers the parental gate with the right sum. */
    private fun passGate() {
        // The click that opened the gate must be idled first, or the latest dialog is not the gate
        // and the cast fails.
        val gate = ShadowDialog.getLatestDialog() as BravaRelDialog
        // numberViews is indexed by the sum, so its views are taken to be in numeric order. With 3
        // and 4 on the gate, the test taps numberViews.value[7].
        gate.numberViews.value[gate.leftOpText.text.toString().toInt() + gate.rightOpText.text.toString().toInt()].performClick()
        // the answer is checked a moment after the tap
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    }

    @Test
    fun m2TappingACardChecksThenBuysBehindTheGateAndTheCancelledSheetLeavesNothingOwned() {
        val activity = loaded()
        // The view model is kept for mutableFlag, which the test waits on after the gate.
        val vm = activity.viewModelProvider.value as ProductViewModelImpl
        // a subscription without a sign-in: the check asks for one first
        activity.cards()[0].findViewById<View>(R.id.purchase_able_touch_area).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.require_login_when_purchase_subs), ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The negative button declines the sign-in; m3 presses the positive button of this same
        // dialog.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // an item is purchasable: the parental gate, then the store sheet, which the user cancels
        activity.cards()[1].findViewById<View>(R.id.purchase_able_touch_area).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        passGate()
        // The test treats mutableFlag returning to false as the end of the flow. It then expects
        // no toast and card 1's stamp still GONE.
        settle { vm.mutableFlag.value == false }
        assertEquals(null, ShadowToast.getLatestToast())
        assertEquals("Level 1", activity.cards()[1].findViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.GONE, activity.cards()[1].findViewById<View>(R.id.stamp).visibility)
    }

    @Test
    fun m5AServerErrorOffersRetryAndTheFifthFailureGivesUp() {
        val activity = loaded()
        // from now on the product server fails: a paid purchase cannot reload the page
        server.handle("/api/v2/products") { StandInServer.send(it, 500, ByteArray(0)) }
        // Just above, the handler makes every later product request answer status 500 with an
        // empty body. The finally block calls PidServers.start() whatever the outcome.
        try {
            // The next store purchase flow reports phonics_level1 with token p5, so the card's
            // click goes through as a paid purchase.
            BillingStandIn.payNextFlow("""{"productId":"phonics_level1","purchaseToken":"p5"}""", "")
            activity.cards()[1].findViewById<View>(R.id.purchase_able_touch_area).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            passGate()
            // shown starts as the gate dialog, so the first next() waits for the first dialog
            // after it.
            var shown: android.app.Dialog = ShadowDialog.getLatestDialog()
            // Waits for a dialog that is not, by identity, the one last returned, then records it,
            // so each call yields a new dialog.
            fun next(): AlertDialog {
                settle { ShadowDialog.getLatestDialog() !== shown }
                shown = ShadowDialog.getLatestDialog()
                return shown as AlertDialog
            }
            // the failed purchase and then four failed attempts each offer a retry
            repeat(5) {
                val error = next()
                assertEquals(activity.getString(R.string.membership_http_server_error), error.findViewById<TextView>(android.R.id.message)!!.text.toString())
                error.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            }
            // Five error dialogs are answered with retry, so the sixth dialog must say the retries
            // are over.
            assertEquals(activity.getString(R.string.membership_http_retry_over), next().findViewById<TextView>(android.R.id.message)!!.text.toString())
        } finally {
            PidServers.start()
        }
    }

    @Test
    fun m4RestoreReloadsThePageAndSaysSo() {
        val activity = loaded()
        // The toast comes after the reload, so the test waits for any toast text before comparing
        // it.
        activity.findViewById<View>(R.id.restore_btn).performClick()
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.restore_all_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun m6TermsOpenOnlyAfterTheParentalGate() {
        val activity = loaded()
        activity.findViewById<View>(R.id.pinkfong_service_tos).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Before the gate is answered, the click must not have started any activity.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        passGate()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // Once the gate is passed, the terms URL from the string resource opens as a plain view
        // intent.
        assertEquals(activity.getString(R.string.pinkfong_total_service_tos_url), opened.dataString)
    }

    @Test
    fun m8ElevenTapsOpenTheDeveloperMenuWithTheOwnedItems() {
        val activity = loaded()
        val hidden = activity.findViewById<View>(R.id.hidden_area)
        // Ten taps leave the menu closed and the eleventh opens it. The check after ten taps fails
        // if the count is set one lower.
        repeat(10) { hidden.performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("hidden_fragment"))
        hidden.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = activity.supportFragmentManager.findFragmentByTag("hidden_fragment") as OwnedItemsFragment
        // The owned items load after the fragment appears. The list must hold phonics_level1, not
        // subscribed.
        settle { menu.listAdapter.items.isNotEmpty() }
        assertEquals(listOf("phonics_level1" to false), menu.listAdapter.items.map { it.sku to it.isSubscribed })
        val preLive = menu.requireView().findViewById<SwitchCompat>(R.id.pre_live_switch)
        // Flipping the switch turns pre-live on in the page's use case and reports it in a toast.
        preLive.performClick()
        assertTrue((activity.viewModelProvider.value as ProductViewModelImpl).useCase.isPreLive())
        assertEquals("pre live : ON", ShadowToast.getTextOfLatestToast())
        menu.requireView().findViewById<Button>(R.id.rg_token).performClick()
        // Only the first character of the toast from the token button is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("R"))
    }

    @Test
    fun m3TheDialogsLoginSignsInThenThePurchaseResumes() {
        val activity = loaded()
        // Card 0 is the subscription, which asks for a sign-in first; the next line accepts with
        // the positive button.
        activity.cards()[0].findViewById<View>(R.id.purchase_able_touch_area).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The sign-in screen can be started after the click returns, so the test waits until it
        // has been recorded.
        settle { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val signIn = shadowOf(activity).nextStartedActivityForResult
        assertEquals(kr.co.sysavan.pinkfongid.PIDManagementActivity::class.java.name, signIn.intent.component!!.className)
        // the sign-in page signs the first account in and returns to the page
        app.alvalin.signIn()
        // No data intent comes back, so nothing about the account travels in the result.
        shadowOf(activity).receiveResult(signIn.intent, android.app.Activity.RESULT_OK, null)
        // signed in, the subscription passes the check and goes to the parental gate
        settle { ShadowDialog.getLatestDialog() is BravaRelDialog }
    }

    @Test
    fun m7TheHeaderBannerOpensItsDetailImages() {
        val activity = loaded()
        // Parsed with Gson into NavigationHeader and pushed into mutableBanner directly, so the
        // banner does not come from the server's page.
        val banner = com.google.gson.Gson().fromJson(
            """{"kind":"DETAIL","top_banner_image":{"medium":"https://cms.kidsapp.example/h.png"},
               "detail_images":[{"medium":"https://cms.kidsapp.example/1.png"},{"medium":"https://cms.kidsapp.example/2.png"}]}""",
            kr.co.sysavan.pinkfongid.membership.data.NavigationHeader::class.java)
        (activity.viewModelProvider.value as ProductViewModelImpl).mutableBanner.value = banner
        activity.findViewById<View>(R.id.header).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val productFragment = activity.supportFragmentManager.findFragmentByTag("product_fragment")!!
        // The dialog lives in product_fragment's child fragment manager under the tag
        // detail_images, not in the activity's manager.
        val details = productFragment.childFragmentManager.findFragmentByTag("detail_images") as app.membership.dialog.DetailImagesDialogFragment
        val view = details.requireView()
        // Two detail_images give two indicator views and two pages; the top banner image is not
        // counted.
        assertEquals(2, view.findViewById<ViewGroup>(R.id.indicator_area).childCount)
        assertEquals(2, view.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).adapter!!.itemCount)
        view.findViewById<View>(R.id.close_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Closing removes the dialog fragment, so its tag no longer resolves.
        assertEquals(null, productFragment.childFragmentManager.findFragmentByTag("detail_images"))
    }
}
