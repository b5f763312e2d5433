/*
 * Checks the process-wide SSCore helpers against the test's application. It covers
 * manifest-derived ids, activity tracking and exit listeners, the network state, the persisted
 * device id, the key-value provider, case-blind app properties, market lookup and store-page
 * intents, and logger tags. init points the shared holders at the current application and
 * registers ActivityTracker's callbacks before any activity is built, so activities built later in
 * a test are reported through those callbacks.
 */
package kr.co.sysavan.sscore

import android.app.Activity
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SSCoreTest {
    /**
     * Read at construction; JUnit makes a new instance for every test.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun init() {
        // each test gets a new Application while the process-wide holders live on: point them at it
        SSAppHolder.initialize(app)
        SSCore.initFromApplication(app)
        // Registered before buildActivity runs, so the activity below reaches the tracker through
        // these callbacks.
        app.registerActivityLifecycleCallbacks(ActivityTracker.activityCallbacks)
    }

    @Test
    fun `start reads the manifest, tracks activities and exits through the listeners`() {
        // These three values are expected from the manifest of this build.
        assertEquals("phonicsiap_googlemarket", SSCore.cmsId)
        assertEquals("kr.co.sysavan.phonicsiap_android_googlemarket", SSCore.storeAppId)
        assertEquals("phone", SSCore.ssVariant)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertSame(activity, ActivityTracker.getCurrentActivity())
        assertEquals(Activity::class.java, ActivityTracker.activityClassFlow.value)

        // The list collects the Boolean each exit listener receives.
        val told = mutableListOf<Boolean>()
        SSCore.exitListeners.add { told += it }
        // exitApp passes its false flag to each listener and finishes the activity.
        SSCore.exitApp(activity, false)
        assertEquals(listOf(false), told)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `the network state follows the connectivity manager`() {
        @Suppress("DEPRECATION")
        val info = SSNetworkState.connectivityManager.activeNetworkInfo!!
        // The baseline just mirrors the shadowed default network, whatever it reports.
        assertEquals(info.isConnectedOrConnecting, SSNetworkState.isActiveNetworkConnected())
        // The same NetworkInfo object is changed in place; the result must flip, so
        // isActiveNetworkConnected reads the state on each call.
        shadowOf(info).setConnectionStatus(android.net.NetworkInfo.State.DISCONNECTED)
        assertFalse(SSNetworkState.isActiveNetworkConnected())
    }

    @Test
    fun `the device id is made once and kept across restarts`() = kotlinx.coroutines.runBlocking {
        // fetchUdid suspends, hence the runBlocking body.
        val first = UdidManager.fetchUdid()
        assertTrue(UdidManager.isValidUdid(first))
        // The id is persisted as plain text at this path under filesDir.
        val file = File(app.filesDir, "sysavan/.common/sspatcheruid")
        assertEquals(first, file.readText())
        // a restarted process reads it back from the file
        UdidManager.udid = ""
        // With the in-memory value cleared, the same id comes back, so it is read from the file
        // rather than made again.
        assertEquals(first, UdidManager.fetchUdid())
        // The id is also stored in the provider's prefs under SSUDID.ssudid.
        assertEquals(first, SSInterProcessDataProvider.getPrefsValue("SSUDID.ssudid", null))
        assertFalse(TestModeChecker.isActivated())
    }

    @Test
    fun `the provider answers its own key-value paths and nothing else`() {
        SSInterProcessDataProvider.putPrefsValue("TESTMODE.testmode", "true")
        // The path is ss_keyvalue_v1/ followed by the key; the cursor's row is the key in column 0
        // and the value in column 1.
        val cursor = SSInterProcessDataProvider.queryKeyValue(app.packageName, "ss_keyvalue_v1/TESTMODE.testmode")!!
        assertTrue(cursor.moveToNext())
        assertEquals("TESTMODE.testmode", cursor.getString(0))
        assertEquals("true", cursor.getString(1))
        // Any other path prefix gets null instead of a cursor.
        assertEquals(null, SSInterProcessDataProvider.queryKeyValue(app.packageName, "other/TESTMODE.testmode"))
        // this app itself is never one of the trusted siblings
        assertTrue(SSInterProcessDataProvider.findTrustedPackages("kr.co.sysavan.action.SSIPDP").isEmpty())
    }

    @Test
    fun `app properties are kept per key, case-blind`() {
        AppPropertyStore.setProperty("sspatcher_linked_popup_event_id_prefix", "evt_1")
        // The key is written with an uppercase prefix and read back below in lowercase, so keys
        // match regardless of case.
        AppPropertyStore.setProperty("SSPATCHER_linked_popup_expired_time", "123")
        assertEquals("evt_1", AppPropertyStore.getProperty("sspatcher_linked_popup_event_id_prefix", ""))
        assertEquals("123", AppPropertyStore.getProperty("sspatcher_linked_popup_expired_time", "0"))
        // A key that was never set returns the caller's default.
        assertEquals("free", AppPropertyStore.getProperty("paid_user", "free"))
    }

    @Test
    fun `the store launcher picks the market and opens its page`() {
        assertSame(StoreLauncher.Market2.GoogleMarket.INSTANCE, StoreLauncher.currentMarket())
        // findMarket picks the market from the package name's suffix.
        assertSame(StoreLauncher.Market2.AmazonMarket.INSTANCE, StoreLauncher.findMarket("abc_Amazon"))
        assertSame(StoreLauncher.Market2.SamsungMarket.INSTANCE, StoreLauncher.findMarket("kr.co.sysavan.abc_android_ssapps"))
        // With no recognized suffix, the UnknownMarket's key is the part before the underscore.
        assertEquals("abc", StoreLauncher.findMarket("abc_def").key)

        val utm = StoreLauncher.UtmParams().apply { utmMedium = "more" }
        // launchMarket returns true once it has started an activity.
        assertTrue(StoreLauncher.launchMarket(StoreLauncher.Market2.GoogleMarket.INSTANCE, "kr.co.sysavan.other", false, utm))
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals("com.android.vending", intent.`package`)
        val uri: Uri = intent.data!!
        assertEquals("kr.co.sysavan.other", uri.getQueryParameter("id"))
        // utm_source is filled in as well, although only utmMedium was set.
        assertEquals("utm_source=app_phonicsiap&utm_medium=more", uri.getQueryParameter("referrer"))

        // An UnknownMarket opens nothing and returns false.
        assertFalse(StoreLauncher.launchMarket(StoreLauncher.Market2.UnknownMarket("x"), "kr.co.sysavan.other", true, null))
    }

    @Test
    fun `a logger's tag comes from its lambda's class`() {
        // The tag is the simple name of the class that encloses the lambda.
        assertEquals("SSCoreTest", Logger.getLogger { }.tag)
        // getLogger by name returns the very instance held by Registry.
        assertSame(Logger.getLogger("SSCoreTest"), Logger.Registry.getLogger("SSCoreTest"))
    }
}
