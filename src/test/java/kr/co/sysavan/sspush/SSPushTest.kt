package kr.co.sysavan.sspush

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import app.push.PushConfig
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Locale
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import kr.co.sysavan.SSGameLocalPush
import kr.co.sysavan.SSGamePush
import kr.co.sysavan.sscore.AppPropertyStore
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.UdidManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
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
import standin.server.ServicesHandlers
import standin.server.StandInServer

/**
 * Runs with the plain Application class, so every test depends on setUp calling
 * startup.Initializer.init first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SSPushTest {
    // the app the program holds (statics outlive a test method)
    private val app: Application get() = SSAppHolder.sharedApplication
    private lateinit var server: StandInServer
    /**
     * This is read again on every access, so it includes everything posted so far in the current
     * test, not only the latest delivery.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications


    /** Firebase hands the message to the service on a worker thread. */
    private fun deliver(data: Map<String, String>) {
        // Every map entry becomes a string extra, which is the form from which RemoteMessage reads
        // its data payload.
        val bundle = Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }
        val service = Robolectric.setupService(SSPushServiceFCM::class.java)
        // onMessageReceived is called off the main thread, matching how Firebase calls it.
        val worker = thread { service.onMessageReceived(RemoteMessage(bundle)) }
        // Waiting for the worker thread to end makes deliver blocking, so callers inspect
        // notifications right after it returns.
        waitFor("the message") { !worker.isAlive }
    }

    @Before
    fun setUp() {
        startup.Initializer.init(RuntimeEnvironment.getApplication())
        server = ServicesHandlers.start()
        SSPush.init(PushConfig(true).apply { serverUrl = server.url("https", "push.example", "") })
    }

    @Test
    fun channelAndTokenRegistration() {
        // V1
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("sspush_default"))
        // V2: the process comes to the foreground, the token is fetched and registered
        SSPush.processLifecycleObserver.onStart(ProcessLifecycleOwner.get())
        // onStart returns before the registration post is made, so the test polls for it.
        waitFor("the registration") { ServicesHandlers.posts("/api/v3/endpoint/").isNotEmpty() }
        val body = JSONObject(ServicesHandlers.posts("/api/v3/endpoint/").last())
        // The expected device_id comes from the same UdidManager, so the check is that the id is
        // passed through unchanged rather than equal to a fixed value.
        assertEquals(runBlocking { UdidManager.fetchUdid() }, body.getString("device_id"))
        // The token must match the result of the FirebaseMessaging token task.
        assertEquals(FirebaseMessaging.getInstance().token.result, body.getString("token"))
        assertEquals("phonicsiap_googlemarket", body.getString("cmsid"))
        assertTrue(body.getBoolean("is_tester"))
    }

    @Test
    fun pushShowsNotificationAndClickLogsAndLinksPopup() {
        // V3 with a big picture
        deliver(mapOf("sspush_json" to JSONObject()
            .put("title", "Hello").put("msg", "A new song").put("campaign_id", "c1").put("plan_id", "77")
            .put("img_url", server.url("https", "cms.kidsapp.example", "/sspatcher/files/event.png"))
            .put("linked_popup_event_id_prefix", "welcome").toString()))
        // single() asserts that the first delivery produced exactly one notification.
        val shown = notifications.single()
        assertEquals("A new song", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("Hello", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // EXTRA_PICTURE is only checked for presence, showing that an image from img_url was
        // attached as the big picture.
        assertTrue(shown.extras.containsKey(Notification.EXTRA_PICTURE))

        // V5: the click, as the notification's last intent carries it
        val click = shadowOf(shown.contentIntent).savedIntents.last()
        // setup() drives the activity through creation, which is where it handles the click
        // extras.
        Robolectric.buildActivity(SSPushNotificationClickedActivity::class.java, click).setup()
        // The click log path carries plan_id 77 from the payload, and the body carries campaign_id
        // c1.
        waitFor("the click log") { ServicesHandlers.posts("/api/v3/plan/77/click_log/").isNotEmpty() }
        assertEquals("c1", JSONObject(ServicesHandlers.posts("/api/v3/plan/77/click_log/").last()).getString("campaign_id"))
        assertEquals("welcome", AppPropertyStore.getProperty("sspatcher_linked_popup_event_id_prefix", ""))
        // The expiry is stored as epoch milliseconds in a string property and must lie in the
        // future.
        assertTrue(AppPropertyStore.getProperty("sspatcher_linked_popup_expired_time", "0").toLong() > System.currentTimeMillis())
        // After the click, the most recent broadcast resets the badge count to 0.
        assertEquals(0, shadowOf(app).broadcastIntents.last().getIntExtra("badge_count", -1))

        // the same campaign is not shown twice
        deliver(mapOf("sspush_json" to JSONObject().put("msg", "again").put("campaign_id", "c1").toString()))
        // The second delivery repeats campaign_id c1, so the count of notifications stays at 1.
        assertEquals(1, notifications.size)
        // a later push leaves the earlier notification's click alone (Android cancels the pending
        // intent that a new one with the same request code and intents replaces)
        deliver(mapOf("sspush_json" to JSONObject().put("msg", "Another song").put("campaign_id", "c2").toString()))
        val later = notifications.single { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() == "Another song" }
        // Distinct request codes keep the two PendingIntents separate, so posting the later one
        // does not cancel the earlier click.
        assertNotEquals(shadowOf(shown.contentIntent).requestCode, shadowOf(later.contentIntent).requestCode)
    }

    @Test
    fun clickOnTopHandlesTheNewIntent() {
        // The first intent carries no payload; it only puts the activity on top before the second
        // intent arrives.
        val first = Intent(app, SSPushNotificationClickedActivity::class.java)
        val controller = Robolectric.buildActivity(SSPushNotificationClickedActivity::class.java, first).setup()
        val second = Intent(app, SSPushNotificationClickedActivity::class.java)
            .putExtra("sspush_json_bundle", JSONObject().put("campaign_id", "c2").put("plan_id", "88").toString())
        // newIntent hands the intent to the existing activity. The click log for plan 88 shows
        // that the second intent's payload was handled.
        controller.newIntent(second)
        waitFor("the click log") { ServicesHandlers.posts("/api/v3/plan/88/click_log/").isNotEmpty() }
    }

    @Test
    fun engineSwitchesPushAndBadge() {
        // V7 / S12
        SSGamePush.unregisterPush()
        // While push is unregistered, a delivered message posts no notification.
        deliver(mapOf("sspush_json" to JSONObject().put("msg", "off").toString()))
        assertTrue(notifications.isEmpty())
        SSGamePush.registerPush()
        deliver(mapOf("sspush_json" to JSONObject().put("msg", "on").toString()))
        // After registerPush, the next message is shown again.
        assertEquals(1, notifications.size)
        SSGamePush.setBadgeCnt(3)
        // The badge update is expected to be the app's most recent broadcast.
        val badge = shadowOf(app).broadcastIntents.last()
        assertEquals("com.sec.intent.action.BADGE_COUNT_UPDATE", badge.action)
        assertEquals(3, badge.getIntExtra("badge_count", -1))
    }

    @Test
    fun localPushShowsAtItsTime() {
        // V4 / S12
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // The trigger time is one hour from now.
        val at = Calendar.getInstance().apply { add(Calendar.HOUR, 1) }
        // The time is formatted to the seconds-resolution string that addLocalPush takes.
        val date = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(at.time)
        SSGameLocalPush.addLocalPush("morning", date, "Time to sing", 0, "")
        SSGameLocalPush.addLocalPush("evening", date, "Removed", 0, "")
        // Sorting by "operation differs from the first alarm's" puts the first scheduled alarm
        // (false) ahead. With exactly two alarms, morning is the first and evening the other.
        val (morning, evening) = alarms.scheduledAlarms.sortedBy { it.operation != alarms.scheduledAlarms.first().operation }
        // The times are compared in whole seconds because the date string drops milliseconds.
        assertEquals(at.timeInMillis / 1000, morning.triggerAtTime / 1000)
        SSGameLocalPush.removeLocalPush("evening")
        // localpushdb keeps one entry per pending local push, so after evening is removed, one
        // entry remains.
        assertEquals(1, app.getSharedPreferences("localpushdb", 0).all.size)

        // Evening's broadcast is still sent after its removal. The single() check below shows that
        // it produced no notification.
        app.sendBroadcast(shadowOf(evening.operation).savedIntent)
        app.sendBroadcast(shadowOf(morning.operation).savedIntent)
        waitFor("the local notification") { notifications.isNotEmpty() }
        // the record goes once the notification is out (after the wake lock's hold)
        waitFor("the record removed") { app.getSharedPreferences("localpushdb", 0).all.isEmpty() }
        // Only the morning notification was shown.
        assertEquals("Time to sing", notifications.single().extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }
}
