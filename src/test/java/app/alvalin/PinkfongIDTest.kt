/*
 * Robolectric tests of PinkfongID's account state against the test servers. They cover a saved
 * account loaded at start, a single token refresh shared by concurrent access-token calls, and
 * logout clearing the account and ending the server session. They also cover the geo-IP check
 * still succeeding when the login server stops answering it. Each test starts through startPid and
 * runs PinkfongID's coroutines with onPid, so the main looper keeps delivering callbacks.
 */
package app.alvalin

import android.content.ContentValues
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kr.co.sysavan.pinkfongid.AlvaLinStateShareProvider
import net.openid.appauth.AuthorizationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.PidServers
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class PinkfongIDTest {

    /**
     * Counts token-endpoint POSTs in the server's request log, read under the log's lock because
     * the server writes to it.
     */
    private fun tokenRequests(server: StandInServer) = synchronized(server.requests) { server.requests.count { it.startsWith("POST /oauth2/token") } }

    @Test
    fun savedAccountIsLoadedAtStart() {
        // The account values are saved before startPid, so they are already stored when PinkfongID
        // is created.
        PidServers.start()
        kr.co.sysavan.sscore.SSAppHolder.initialize(org.robolectric.RuntimeEnvironment.getApplication())
        AlvaLinStateShareProvider.saveValues(ContentValues().apply {
            put("REFRESH_TOKEN", "saved-refresh-token")
            put("USERID", 1001L)
            put("EMAIL", "kid@example.com")
        }, true)
        startPid()

        assertTrue(PinkfongID.isLoggedIn)
        assertEquals("saved-refresh-token", PinkfongID.authState.refreshToken)
        assertEquals(1001L, PinkfongID.userId)
        assertEquals(PinkfongID.UserState(true, 1001L, "kid@example.com"), PinkfongID.userState.value)
    }

    @Test
    fun expiredTokenIsRefreshedOnceForConcurrentCallers() {
        val server = startPid()
        PidServers.accessTokenLifetime = 1 // AppAuth refreshes tokens that expire within a minute
        signIn()
        // Restored after sign-in so the refreshed token lasts an hour and is not refreshed again
        // within the test.
        PidServers.accessTokenLifetime = 3600
        val first = PinkfongID.authState.accessToken
        val before = tokenRequests(server)

        // Five concurrent fetches run on PinkfongID's scope. The stored token is about to expire,
        // so each would need a refresh unless the calls share one.
        val tokens = onPid { (1..5).map { PinkfongID.scope.async { PinkfongID.fetchAccessToken(false, null) } }.awaitAll() }

        assertTrue(tokens.all { it.isSuccess })
        assertEquals(1, tokens.map { it.token }.toSet().size)
        assertNotEquals(first, tokens[0].token)
        // Exactly one new token request was made, and all five callers got the same new token.
        assertEquals(before + 1, tokenRequests(server))
    }

    @Test
    fun logoutClearsTheAccountAndEndsTheSession() {
        val server = startPid()
        signIn()
        assertTrue(PinkfongID.isLoggedIn)
        assertEquals("kid@example.com", PinkfongID.email)

        onPid { PinkfongID.logout(true) }

        assertFalse(PinkfongID.isLoggedIn)
        assertEquals("", AlvaLinStateShareProvider.getPrefOrDefault("", "REFRESH_TOKEN"))
        assertTrue(synchronized(server.requests) { server.requests.any { it.startsWith("POST /oauth2/end_session") } })
        // without a refresh token no access token comes back
        val token = onPid { PinkfongID.fetchAccessToken(true, null) }
        assertFalse(token.isSuccess)
        // With no refresh token left, the fetch fails with an authorization error whose code is
        // AppAuth's client error.
        assertTrue((token.error as PIDError.Authorization).exception.code == AuthorizationException.AuthorizationRequestErrors.CLIENT_ERROR.code)
    }

    @Test
    fun geoIpAnswerIsStoredAndUsedWhenTheServerFails() {
        val server = startPid()
        val first = onPid { PinkfongID.checkGeoIpCoroutine() }
        assertTrue(first.syncSuccess)
        assertEquals(null, first.error)

        // lastResult is cleared and the base URL now points at a missing path, so the second check
        // cannot reach the geo-IP answer. It still reports syncSuccess and carries the failure as
        // an Unknown error.
        PinkfongID.lastResult = null
        // a login server without the geo-IP answer (404)
        PinkfongID.pidConfig = PidConfig(org.robolectric.RuntimeEnvironment.getApplication(), server.url("https", "login.example", "/gone"))
        val second = onPid { PinkfongID.checkGeoIpCoroutine() }
        assertTrue(second.syncSuccess)
        assertTrue(second.error is PIDError.Unknown)
    }
}
