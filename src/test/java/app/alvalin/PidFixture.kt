package app.alvalin

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kr.co.sysavan.sscore.SSAppHolder
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.PidServers
import standin.server.StandInServer

/** A browser on the device (AppAuth picks one for the sign-in page). */
fun installBrowser() {
    val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    pm.installPackage(PackageInfo().apply {
        packageName = "com.example.browser"
        versionName = "1"
        @Suppress("DEPRECATION")
        signatures = arrayOf(Signature("00"))
    })
    val browser = ComponentName("com.example.browser", "com.example.browser.Main")
    pm.addActivityIfNotPresent(browser)
    pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
        addCategory(Intent.CATEGORY_BROWSABLE)
        addCategory(Intent.CATEGORY_DEFAULT)
        addDataScheme("http")
        addDataScheme("https")
    })
}

/** Starts the stand-in servers and PinkfongID against the login server, as MembershipInitializer does. */
fun startPid(): StandInServer {
    val server = PidServers.start()
    SSAppHolder.initialize(RuntimeEnvironment.getApplication())
    PinkfongID.getInstance(PidConfig(RuntimeEnvironment.getApplication(), server.url("https", "login.example", "")))
    awaitPid()
    return server
}

/** Runs the main looper until PinkfongID's background work is done. */
fun awaitPid(condition: () -> Boolean = { true }) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (PinkfongID.scope.coroutineContext[kotlinx.coroutines.Job]!!.children.none { it.isActive } && condition()) return
        Thread.sleep(20)
    }
    error("PinkfongID did not finish")
}

/** Runs block on PinkfongID's scope while the main looper keeps delivering AppAuth's callbacks. */
@OptIn(ExperimentalCoroutinesApi::class)
fun <T> onPid(block: suspend () -> T): T {
    val job = PinkfongID.scope.async { block() }
    awaitPid { job.isCompleted }
    return job.getCompleted()
}

/** The browser's part of a sign-in: the login page answers the authorization request with a redirect. */
fun authorizeInBrowser(request: AuthorizationRequest): Uri {
    val connection = URL(request.toUri().toString()).openConnection() as HttpURLConnection
    connection.instanceFollowRedirects = false
    return Uri.parse(connection.getHeaderField("Location"))
}

/** Signs in through the login server the way PIDManagementActivity does, without its screen. */
fun signIn() {
    val request = AuthorizationRequest.jsonDeserialize(PinkfongID.createSignInIntent(false).getStringExtra("authRequest")!!)
    val response = AuthorizationResponse.Builder(request).fromUri(authorizeInBrowser(request)).build()
    PinkfongID.handleAuthResponse(response, null)
    var done = false
    PinkfongID.getAuthService().performTokenRequest(response.createTokenExchangeRequest()) { tokenResponse, exception ->
        runBlocking { updateAfterTokenResponse(tokenResponse, exception) }
        done = true
    }
    awaitPid { done }
}
