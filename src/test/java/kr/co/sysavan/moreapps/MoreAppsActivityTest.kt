/*
 * Opens MoreAppsActivity on a locally served page and calls its JavaScript bridge the way the page
 * script does. It checks system info, installed-app checks, the parental gate in front of installs
 * and links, closing with a result, and the network error layout. Each bridge call goes through
 * DWebView's _dsbridge interface with its argument wrapped under data, and the main looper is
 * idled afterwards so posted work finishes. Installed apps are faked by resolve entries in the
 * shadow package manager. Gate dialogs are answered by reading their operands and clicking a
 * number button.
 */
package kr.co.sysavan.moreapps

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.ssgamelib.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import standin.server.StandInServer
import wendu.dsbridge.clone.DWebView
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MoreAppsActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var url: String
    private lateinit var activity: MoreAppsActivity

    @Before
    fun openPage() {
        // as the app's start does (the holder outlives each test's application)
        SSAppHolder.initialize(app)
        // the kids-lock pad's button sound
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        url = StandInServer.start().url("http", "localhost", "/moreapps/index.html")
        // as the engine's "moreapps" message opens it
        activity = Robolectric.buildActivity(MoreAppsActivity::class.java,
            Intent(app, MoreAppsActivity::class.java).setData(Uri.parse(url))).setup().get()
    }

    private val webView get() = activity.findViewById<DWebView>(R.id.dwebview)

    /** What the page's script does: window._dsbridge.call(method, '{"data": arg}'). */
    private fun call(method: String, arg: Any?): JSONObject {
        val bridge = shadowOf(webView).getJavascriptInterface("_dsbridge") as DWebView.InnerJavascriptInterface
        // The bridge returns a JSON string whose data field holds the answer. A null argument is
        // sent as JSON null, not left out.
        val result = JSONObject(bridge.call(method, JSONObject().put("data", arg ?: JSONObject.NULL).toString()))
        shadowOf(Looper.getMainLooper()).idle()
        return result
    }

    private fun installApp(scheme: String) = shadowOf(app.packageManager).addResolveInfoForIntent(
        Intent(Intent.ACTION_VIEW, Uri.parse("$scheme://")),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "example.kids.$scheme"; name = "Main" } })

    /** The kids-lock question: left + right = ?, answered right or wrong. */
    private fun answerGate(right: Boolean) {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val sum = dialog.findViewById<TextView>(R.id.operand_left).text.toString().toInt() +
            dialog.findViewById<TextView>(R.id.operand_right).text.toString().toInt()
        val numbers = intArrayOf(R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6,
            R.id.num7, R.id.num8, R.id.num9)
        // A wrong answer clicks (sum + 1) % 10, so a sum of 9 picks 0 and the wrong digit stays
        // within the ten buttons. Three seconds of looper time then let posted work finish.
        dialog.findViewById<View>(numbers[if (right) sum else (sum + 1) % 10]).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    @Test
    fun pageFromTheStandInServerAndTheBridgeAnswers() {
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // The page fetched directly must contain the bridge call its script makes.
        assertTrue(URL(url).readText().contains("_dsbridge.call"))

        val info = call("getHostSystemInfo", null).getJSONObject("data")
        assertEquals("googlemarket", info.getString("market"))
        assertEquals("android", info.getString("os"))
        assertEquals(app.packageName, info.getString("app_bundle_or_pkg"))

        installApp("alphabettrain")
        // With only alphabettrain installed, the plain url_scheme key finds it.
        assertTrue(call("checkAppInstalled", JSONObject().put("url_scheme", "alphabettrain")).getBoolean("data"))
        // a market's own key comes first
        assertFalse(call("checkAppInstalled", JSONObject().put("url_scheme", "alphabettrain")
            .put("googlemarket_url_scheme", "numbergarden")).getBoolean("data"))
    }

    @Test
    fun installOrLaunchAppPassesTheParentalGateFirst() {
        call("installOrLaunchApp", JSONObject().put("url_scheme", "numbergarden").put("app_id", "example.kids.numbergarden"))
        // A wrong answer opens nothing. The gate stays showing, so the second answerGate finds it
        // again through getLatestDialog.
        answerGate(right = false)
        assertNull(shadowOf(app).nextStartedActivity)

        answerGate(right = true)
        // With numbergarden not installed, a passed gate opens the store package with app_id as
        // its id query parameter.
        val store = shadowOf(app).nextStartedActivity
        assertEquals("com.android.vending", store.`package`)
        assertEquals("example.kids.numbergarden", store.data!!.getQueryParameter("id"))
    }

    @Test
    fun openUrlPassesTheParentalGateThenOpensAnInstalledApp() {
        installApp("alphabettrain")
        // openUrl starts nothing until the gate is answered; after that it opens the installed
        // app's scheme URI.
        call("openUrl", "alphabettrain://")
        assertNull(shadowOf(app).nextStartedActivity)
        answerGate(right = true)
        assertEquals(Uri.parse("alphabettrain://"), shadowOf(app).nextStartedActivity.data)
    }

    @Test
    fun closePageClosesWithTheNextAction() {
        // closePage answers true and finishes with RESULT_OK. Its argument goes into a nextAction
        // bundle under the key action.
        assertTrue(call("closePage", "back_to_game").getBoolean("data"))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("back_to_game", shadowOf(activity).resultIntent.getBundleExtra("nextAction")!!.getString("action"))
    }

    @Test
    fun networkErrorShowsRetryAndRetryReloads() {
        val client = shadowOf(webView).webViewClient
        val errorLayout = activity.findViewById<View>(R.id.network_error_layout)
        assertEquals(View.GONE, errorLayout.visibility)

        // A main-frame connection error on the page URL shows the error layout and replaces the
        // page with about:blank.
        client.onReceivedError(webView, object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(this@MoreAppsActivityTest.url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_CONNECT
            override fun getDescription() = "net::ERR_CONNECTION_REFUSED"
        })
        assertEquals(View.VISIBLE, errorLayout.visibility)
        assertEquals("about:blank", shadowOf(webView).lastLoadedUrl)

        // Retry loads the original URL again. The error layout hides only once onPageStarted is
        // reported, which is called here by hand because Robolectric's WebView does not run page
        // loads.
        activity.findViewById<View>(R.id.retry).performClick()
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        client.onPageStarted(webView, url, null)
        assertEquals(View.GONE, errorLayout.visibility)
    }
}
