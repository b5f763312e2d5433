/*
 * Checks app launching against a second package registered in Robolectric's package manager, whose
 * one activity views the friendgame scheme. The tests cover installed checks, package name
 * resolution by scheme, launching by scheme, and opening the store page. The starts are read from
 * the application's shadow after the main looper is idled.
 */
package kr.co.sysavan

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.net.Uri
import kr.co.sysavan.sscore.SSAppHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SSGameAppLaunchTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val friend = "kr.co.example.friendgame"

    @Before
    fun setUp() {
        // The engine host starts first, so the application holder points at this test's
        // application before the package manager is changed.
        startEngineHost()
        // another game on the device, opened by its scheme
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = friend })
        val component = ComponentName(friend, "$friend.Main")
        pm.addActivityIfNotPresent(component)
        // Implicit VIEW intents resolve only to activities with CATEGORY_DEFAULT, so the filter
        // needs both the category and the scheme for the scheme lookups to find the activity.
        pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("friendgame")
        })
    }

    @Test
    fun installedAndRun() {
        assertTrue(SSGameAppLaunch.isInstalled(friend, "friendgame://open"))
        assertFalse(SSGameAppLaunch.isInstalled("kr.co.example.absent", "absent://open"))
        // A package name that is not installed still resolves, through the scheme, to the
        // installed friend's package name.
        assertEquals(friend, SSGameAppLaunch.getProperPkgName("kr.co.example.renamed", "friendgame://open"))

        assertTrue(SSGameAppLaunch.runApp(friend, "friendgame://open"))
        // Any start posted to the main thread runs before the started intent is read.
        idleMain()
        val started = shadowOf(SSAppHolder.sharedApplication).nextStartedActivity
        // The launch carries the scheme URL as data and is pinned to the friend's package.
        assertEquals(Uri.parse("friendgame://open"), started.data)
        assertEquals(friend, started.`package`)
    }

    @Test
    fun installOpensTheStorePage() {
        assertTrue(SSGameAppLaunch.installApp("googlemarket", friend, "game", "banner"))
        idleMain()
        val store = shadowOf(SSAppHolder.sharedApplication).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!, store.dataString!!.contains("id=$friend"))
        // The campaign values sit URL-encoded inside one parameter, so "utm_medium=game" appears
        // as utm_medium%3Dgame.
        assertTrue(store.dataString!!, store.dataString!!.contains("utm_medium%3Dgame"))
    }
}
