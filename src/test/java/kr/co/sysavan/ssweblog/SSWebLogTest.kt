package kr.co.sysavan.ssweblog

import android.app.Activity
import android.app.Application
import android.net.NetworkCapabilities
import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kr.co.sysavan.sscore.SSNetworkState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import services.waitFor
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.server.ServicesHandlers
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SSWebLogTest {
    private lateinit var server: StandInServer


    private fun events(): List<String> = ServicesHandlers.posts("/q.php").flatMap { post ->
        val log = JSONObject(post).getJSONArray("log")
        List(log.length()) { log.getJSONObject(it).getString("event") }
    }

    private fun rows() = runBlocking { SSWebLog.getSender().getEvents() }

    @Before
    fun setUp() {
        startup.Initializer.init(RuntimeEnvironment.getApplication())
        server = ServicesHandlers.start()
        SSWebLog.endpointUrl = server.url("https", "log.example", "/q.php")
    }

    /** The game screen comes up (the process starts) and the device reports its network. */
    private fun startOnline() = Robolectric.buildActivity(Activity::class.java).setup().also {
        val cm = SSNetworkState.connectivityManager
        val network = cm.activeNetwork!!
        val caps = ShadowNetworkCapabilities.newInstance()
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
            NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED).forEach { cap -> shadowOf(caps).addCapability(cap) }
        shadowOf(cm).setNetworkCapabilities(network, caps)
        shadowOf(cm).networkCallbacks.forEach { callback -> callback.onAvailable(network) }
        waitFor("the network") { SSNetworkState.isConnected }
    }

    @Test
    fun logsAreQueuedUploadedOrKept() {
        // V9: the process comes to the foreground: ubid (once) and start_app
        val screen = startOnline()
        waitFor("ubid and start_app") { events().containsAll(listOf("ubid", "start_app")) }
        assertTrue(SSWebLog.getPrefs().getBoolean("sent_ubid", false))

        // V8 / S10: queued in the database, sent 2 s later in one batch, then deleted
        SSWebLog.logEvent("song_play", "song" to "abc")
        waitFor("the row") { rows().any { JSONObject(it.json).getString("event") == "song_play" } }
        waitFor("the upload") { "song_play" in events() }
        val sent = JSONObject(ServicesHandlers.posts("/q.php").last())
        assertEquals("phonicsiap_googlemarket", sent.getString("cms_id"))
        assertEquals("android", sent.getString("os"))
        waitFor("the rows removed") { rows().isEmpty() }

        // nothing listens there: the upload fails and the rows stay for the next try
        SSWebLog.endpointUrl = "https://log.example:1/q.php"
        SSWebLog.rawLogEvent("kept", SSWebLog.currentTimestamp(), true, mapOf("n" to 1), false)
        assertEquals(listOf("kept"), rows().map { JSONObject(it.json).getString("event") })
        SSWebLog.endpointUrl = server.url("https", "log.example", "/q.php")
        runBlocking { SSWebLog.sendLogs() }
        assertTrue("kept" in events())
        assertTrue(rows().isEmpty())

        // the app goes to the background after more than a second: the foreground time is sent at once as "tts"
        Thread.sleep(1_200)
        screen.pause().stop()
        waitFor("the foreground time") { "tts" in events() }
        assertEquals(0, SSWebLog.getPrefs().getLong("tts_sum", -1))
    }
}
