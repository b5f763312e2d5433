/*
 * Checks the engine's device utilities. The tests cover the time zone offset and app version, time
 * arithmetic on yyyyMMddHHmmss strings including bad and null input, the network type taken from
 * the connected flag and the active network's transport, the support mail and web page intents,
 * and termination of the app and its process.
 */
package kr.co.sysavan

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Process
import java.util.TimeZone
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSNetworkState
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class SSGameUtilsTest {
    @Test
    fun utilitiesAnswerTheDevicesValues() {
        startEngineHost()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"))
        // Asia/Seoul is nine hours ahead of UTC, and 9 × 3600 = 32400 s.
        assertEquals(32400, SSGameUtils.getTimeZoneOffsetInSec())
        assertEquals("1.0", SSGameUtils.getAppVersion())
        // From 00:00:00 to 00:01:30 is 90 s.
        assertEquals(90, SSGameUtils.getElapsedTimeInSec("20240101000000", "20240101000130"))
        // Adding 3600 s gives one hour later, in the same format.
        assertEquals("20240101010000", SSGameUtils.getTimeWithDelta("20240101000000", 3600))
        // Text that won't parse, or null, gives an empty string.
        assertEquals("", SSGameUtils.getTimeWithDelta("not a time", 1))
        assertEquals("", SSGameUtils.getTimeWithDelta(null, 1))
        // A null start gives 0 elapsed seconds.
        assertEquals(0, SSGameUtils.getElapsedTimeInSec(null, "20240101000130"))

        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Replaces the active network's capabilities with ones holding a single transport.
        fun onNetwork(transport: Int) = shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(transport) })
        // With the connected flag true, the transport decides the result: WiFi maps to Wifi and
        // cellular to 3G.
        SSNetworkState.connectedState.value = true
        onNetwork(NetworkCapabilities.TRANSPORT_WIFI)
        assertEquals(SSGameUtils.SSGameNetworkState.SSGameNetworkStateWifi.ordinal, SSGameUtils.getNetworkState())
        onNetwork(NetworkCapabilities.TRANSPORT_CELLULAR)
        assertEquals(SSGameUtils.SSGameNetworkState.SSGameNetworkState3G.ordinal, SSGameUtils.getNetworkState())
        // With the flag false, the still-cellular capabilities are ignored.
        SSNetworkState.connectedState.value = false
        // no network is reported as airplane mode
        assertEquals(SSGameUtils.SSGameNetworkState.SSGameNetworkStateAirplane.ordinal, SSGameUtils.getNetworkState())
    }

    @Test
    fun csEmailAndWebPageStartTheirIntents() {
        val activity = startEngineHost()
        // The first two arguments are empty, yet the mail still gets a recipient and the subject
        // "Game".
        assertTrue(SSGameUtils.sendCSEmail("", "", "It broke", true))
        // The mail is started from the activity, while the web page below starts from the
        // application, so each is read from its own shadow.
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf("cs@acme.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Game", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // The body is the given text, a separator line, and then the app's name and version.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("It broke\n\n--------\nAppName: Game\nVersion: 1.0"))

        SSGameUtils.openWebPage("https://www.example.org/help")
        val page = shadowOf(SSAppHolder.sharedApplication).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://www.example.org/help", page.dataString)
    }

    @Test
    fun terminateClosesTheAppAndItsProcess() {
        val activity = startEngineHost()
        SSGameUtils.terminateApp()
        // terminateApp finishes the game activity, and ShadowProcess records the kill of this
        // process instead of ending the test run.
        assertTrue(activity.isFinishing)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
