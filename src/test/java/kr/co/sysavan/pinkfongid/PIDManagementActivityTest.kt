/*
 * Runs PIDManagementActivity's sign-in against AppAuth. The activity starts
 * AuthorizationManagementActivity for a result, and the test delivers that result itself: once
 * with an authorization response built from the login page's redirect, once as a cancel.
 * installBrowser runs before each test, and startSignIn calls startPid before building the
 * activity. On success the activity stores the account in PinkfongID and returns the access token.
 * On cancel it returns RESULT_CANCELED carrying PIDError.Cancelled.
 */
package kr.co.sysavan.pinkfongid

import android.app.Activity
import android.content.Intent
import app.alvalin.PIDError
import app.alvalin.PinkfongID
import app.alvalin.authorizeInBrowser
import app.alvalin.awaitPid
import app.alvalin.installBrowser
import app.alvalin.startPid
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PIDManagementActivityTest {

    @Before
    fun browser() = installBrowser()

    /** Starts the sign-in screen; returns it and the browser step it launched. */
    private fun startSignIn(): Pair<PIDManagementActivity, Intent> {
        startPid()
        val activity = Robolectric.buildActivity(PIDManagementActivity::class.java, PinkfongID.createSignInIntent(false)).setup().get()
        val launched = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("net.openid.appauth.AuthorizationManagementActivity", launched.component!!.className)
        return activity to launched
    }

    @Test
    fun signInExchangesTheCodeAndStoresTheAccount() {
        val (activity, launched) = startSignIn()
        // Rebuilt from its JSON form, this gives an AuthorizationRequest with the activity's state
        // and parameters, which the response builder is tied to.
        val request = AuthorizationRequest.jsonDeserialize(activity.authRequest.jsonSerializeString())
        // the browser follows the request to the login page, which redirects back with a code
        val response = AuthorizationResponse.Builder(request).fromUri(authorizeInBrowser(request)).build()

        shadowOf(activity).receiveResult(launched, Activity.RESULT_OK, response.toIntent())
        // awaitPid waits until the activity is finishing, that is, until it has set its result
        // after the code exchange.
        awaitPid { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(PinkfongID.authState.accessToken, shadowOf(activity).resultIntent.getStringExtra("access_token"))
        assertTrue(PinkfongID.isLoggedIn)
        assertEquals(1001L, PinkfongID.userId)
        assertEquals("kid@example.com", PinkfongID.email)
    }

    @Test
    fun leavingTheBrowserAnswersCancelled() {
        val (activity, launched) = startSignIn()

        shadowOf(activity).receiveResult(launched, Activity.RESULT_CANCELED, null)
        awaitPid { activity.isFinishing }

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals(PIDError.Cancelled, PIDError.fromIntent(shadowOf(activity).resultIntent))
        assertFalse(PinkfongID.isLoggedIn)
    }
}
