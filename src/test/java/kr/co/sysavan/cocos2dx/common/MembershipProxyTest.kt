/*
 * Exercises MembershipProxy's login, purchase and profile calls from an EngineHostActivity. It
 * checks the messages each call sends through HostClientProxy.nativeSendMessageToClient. startGame
 * initializes the core, registers the proxy's launchers between create and start, and clears
 * recorded engine calls. Sign-in runs through PIDManagementActivity, whose browser step is
 * answered with a response built by authorizeInBrowser. Results are fed back to each activity by
 * hand with receiveResult, because Robolectric does not deliver activity results by itself.
 */
package kr.co.sysavan.cocos2dx.common

import android.app.Activity
import app.alvalin.PinkfongID
import app.alvalin.authorizeInBrowser
import app.alvalin.awaitPid
import app.alvalin.installBrowser
import com.android.billingclient.api.BillingStandIn
import membership.awaitMain
import membership.startMembership
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import app.alvalin.startPid
import kr.co.sysavan.EngineHostActivity
import kr.co.sysavan.engineCalls
import kr.co.sysavan.idleMain
import kr.co.sysavan.pinkfongid.PIDLocalWebBrowser
import kr.co.sysavan.pinkfongid.PIDManagementActivity
import kr.co.sysavan.sscore.SSCore
import org.cocos2dx.lib.Cocos2dxEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MembershipProxyTest {

    /** The game screen registers the launchers while it is created, as SSGameLibActivity does. */
    private fun startGame(): EngineHostActivity {
        SSCore.initFromApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(EngineHostActivity::class.java).create()
        MembershipProxy.registerMembershipProxyLaunchers(controller.get())
        // Engine calls made during start and resume are cleared, so each test counts only what its
        // own proxy calls produce.
        return controller.start().resume().visible().get().also { Cocos2dxEngine.clear() }
    }

    @Test
    fun loginLeftInTheBrowserAnswersCancel() {
        startPid()
        installBrowser()
        val game = startGame()

        MembershipProxy.login()
        val signIn = shadowOf(game).nextStartedActivityForResult
        assertEquals(PIDManagementActivity::class.java.name, signIn.intent.component!!.className)
        // A cancelled sign-in with the user-cancelled error intent must yield a cancel login
        // result, followed by checkAuthorized false.
        shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_CANCELED,
            net.openid.appauth.AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW.toIntent())
        idleMain()

        assertEquals(listOf(listOf("login_result", "cancel"), listOf("checkAuthorized_result", "false")),
            engineCalls("HostClientProxy.nativeSendMessageToClient"))
    }

    @Test
    fun loginSignsInSyncsAndTellsTheEngine() {
        startMembership()
        installBrowser()
        val game = startGame()

        MembershipProxy.login()
        val signIn = shadowOf(game).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(PIDManagementActivity::class.java, signIn.intent).setup().get()
        val browserStep = shadowOf(screen).nextStartedActivityForResult.intent
        val request = AuthorizationRequest.jsonDeserialize(screen.authRequest.jsonSerializeString())
        // authorizeInBrowser answers the request as the browser would. The response built from its
        // redirect is returned to the sign-in screen as the result of its browser step.
        val response = AuthorizationResponse.Builder(request).fromUri(authorizeInBrowser(request)).build()
        shadowOf(screen).receiveResult(browserStep, Activity.RESULT_OK, response.toIntent())
        // Waits until the sign-in screen finishes, then hands its result code and intent back to
        // the game as the sign-in result.
        awaitPid { screen.isFinishing }
        shadowOf(game).receiveResult(signIn.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // Three messages are expected: login success, checkAuthorized true and syncOwnedItems with
        // an empty argument.
        awaitMain { engineCalls("HostClientProxy.nativeSendMessageToClient").size == 3 }

        assertEquals(1001L, PinkfongID.userId)
        assertEquals(listOf(listOf("login_result", "success"), listOf("checkAuthorized_result", "true"), listOf("syncOwnedItems_result", "")),
            engineCalls("HostClientProxy.nativeSendMessageToClient"))

        // a logout in the background tells its caller when it is done
        var loggedOut = false
        // logoutAsync(true) must call its callback, after which the account is no longer logged
        // in.
        PinkfongID.logoutAsync(true) { loggedOut = true }
        awaitMain { loggedOut }
        assertEquals(false, PinkfongID.isLoggedIn)
    }

    @Test
    fun purchaseEndsUnpaidUnlessTheStorePays() {
        startMembership()
        val game = startGame()
        // Offers one in-app product at 1,200 KRW (1200000000 micros divided by 1,000,000), so the
        // purchase has something to buy.
        BillingStandIn.offer("""{"productId":"phonics_level1","type":"inapp","price":"1,200","price_amount_micros":1200000000,"price_currency_code":"KRW"}""")

        // With no payment queued, the flow ends as user-cancelled and the engine gets
        // error:PurchaseUserCanceled.
        MembershipProxy.purchase("phonics_level1", false)
        awaitMain { engineCalls("HostClientProxy.nativeSendMessageToClient").isNotEmpty() }
        assertEquals(listOf(listOf("purchase_result", "error:PurchaseUserCanceled")), engineCalls("HostClientProxy.nativeSendMessageToClient"))

        Cocos2dxEngine.clear()
        // payNextFlow makes the next purchase flow pay with token p1. The engine then receives the
        // product id, and getOwnedItems returns it.
        BillingStandIn.payNextFlow("""{"productId":"phonics_level1","purchaseToken":"p1"}""", "")
        MembershipProxy.purchase("phonics_level1", false)
        awaitMain { engineCalls("HostClientProxy.nativeSendMessageToClient").isNotEmpty() }
        assertEquals(listOf(listOf("purchase_result", "phonics_level1")), engineCalls("HostClientProxy.nativeSendMessageToClient"))
        assertEquals("phonics_level1", MembershipProxy.getOwnedItems())
        game.finish()
    }

    @Test
    fun profileOpensTheAccountPageInTheInAppBrowser() {
        val server = startPid()
        val game = startGame()

        MembershipProxy.showProfile()
        val profile = shadowOf(game).nextStartedActivityForResult.intent
        assertEquals(PIDLocalWebBrowser::class.java.name, profile.component!!.className)
        // The profile opens in PIDLocalWebBrowser at /profile on the host served by the server
        // that startPid returned.
        assertEquals(server.url("https", "login.example", "/profile"), profile.dataString)
        // closing the page gives the engine nothing
        shadowOf(game).receiveResult(profile, Activity.RESULT_CANCELED, null)
        idleMain()
        assertEquals(emptyList<List<String?>>(), engineCalls("HostClientProxy.nativeSendMessageToClient"))
    }
}
