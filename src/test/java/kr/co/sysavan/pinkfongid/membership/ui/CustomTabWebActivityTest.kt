/*
 * Checks that CustomTabWebActivity, given a URL in its url extra, starts a Custom Tabs view intent
 * for that URL and finishes. With the plain Application config no app onCreate runs, so
 * SSAppHolder is initialized by hand first.
 */
package kr.co.sysavan.pinkfongid.membership.ui

import android.app.Application
import android.content.Intent
import kr.co.sysavan.sscore.SSAppHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomTabWebActivityTest {
    @Test
    fun m10OpensItsUrlInACustomTabAndCloses() {
        SSAppHolder.initialize(RuntimeEnvironment.getApplication())
        val url = "https://cms.kidsapp.example/notice"
        val activity = Robolectric.buildActivity(
            CustomTabWebActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CustomTabWebActivity::class.java).putExtra("url", url)
        ).setup().get()
        val tab = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals(url, tab.dataString)
        // The Custom Tabs library puts this extra into each intent it builds, even without a
        // session, so its presence marks a custom tab.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"))
        assertTrue(activity.isFinishing)
    }
}
