/*
 * Checks that starting MainApplication under Robolectric leaves the app's singletons ready: the
 * SSCore cms id, the default notification channel, a Store membership source and a
 * BillingClientLifecycle instance. Each assertion reads state that onCreate must already have
 * written, so a setup step dropped from onCreate fails the test.
 */
package kr.co.sysavan.phonicsiap

import android.app.NotificationManager
import kr.co.sysavan.phonicsiap_android_googlemarket.R
import kr.co.sysavan.pinkfongid.membership_google.BillingClientLifecycle
import kr.co.sysavan.sscore.SSCore
import membership.AppConfig
import membership.MembershipInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** S1: Android creates MainApplication from the manifest, and its onCreate sets up core, push, membership, billing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class MainApplicationTest {
    @Test
    fun applicationStartSetsUpCorePushMembershipAndBilling() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MainApplication)
        assertEquals("phonicsiap_googlemarket", SSCore.cmsId)
        // getNotificationChannel returns null for an id that was never created, so a non-null
        // channel shows that onCreate registered it under the id held in the string resource.
        val channel = app.getSystemService(NotificationManager::class.java)
            .getNotificationChannel(app.getString(R.string.sspush_default_notification_channel_id))
        assertNotNull(channel)
        assertSame(AppConfig.Source.Store, MembershipInitializer.config.source)
        assertNotNull(BillingClientLifecycle.instance)
    }
}
