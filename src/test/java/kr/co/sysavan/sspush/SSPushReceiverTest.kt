package kr.co.sysavan.sspush

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.push.PushConfig
import kr.co.sysavan.sscore.SSAppHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import services.waitFor
import standin.server.ServicesHandlers

/**
 * The plain Application class is used, so the program's own setup runs only through the explicit
 * startup.Initializer.init call.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SSPushReceiverTest {
    @After
    fun tearDown() {
        // Clearing both proxy properties keeps later tests in the same JVM from sending plain HTTP
        // to a server that is no longer running.
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
    }

    @Test
    fun registrationGoesToTheServerAndAMessageIsShown() {
        startup.Initializer.init(RuntimeEnvironment.getApplication())
        val app = SSAppHolder.sharedApplication
        val server = ServicesHandlers.start()
        // the code's own plain-HTTP address (port 80) reaches the stand-in through the JVM's HTTP proxy setting
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.httpPort().toString())
        // The proxy properties are set before SSPush.init, so they are already in place for any
        // HTTP request made from then on.
        SSPush.init(PushConfig(false))

        // V13: C2DM hands over the registration id, which is registered with the push server
        app.sendBroadcast(Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(app.packageName)
            .putExtra("registration_id", "gcm-1"))
        // Registration completes in the background, so the test polls until the server has
        // recorded a post to /c2dm.php.
        waitFor("the registration") { ServicesHandlers.posts("/c2dm.php").isNotEmpty() }
        // The posted body is form-encoded, and the "?" prefix lets Uri read it as a query string.
        // single() also fails if more than one registration post arrived.
        val form = Uri.parse("?" + ServicesHandlers.posts("/c2dm.php").single())
        assertEquals(listOf("register", "gcm-1", "active"), listOf("task", "devicetoken", "status").map { form.getQueryParameter(it) })

        // a message shows its notification once: the same msg_id again is a duplicate
        val message = Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
            .putExtra("msg_id", "5").putExtra("msg", "Time to sing")
        app.sendBroadcast(message)
        // The same intent is sent twice to check deduplication by msg_id: single() below fails if
        // both copies produced a notification.
        app.sendBroadcast(message)
        // Idling the main looper runs the queued receiver work before the notifications are read.
        shadowOf(Looper.getMainLooper()).idle()
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Time to sing", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // each message's click carries that message, and one that runs another app has a click too
        app.sendBroadcast(Intent(message).putExtra("msg_id", "6").putExtra("msg", "Another song"))
        app.sendBroadcast(Intent(message).putExtra("msg_id", "7").putExtra("msg", "Try our new app")
            .putExtra("extjson", """{"action": "run_app"}"""))
        shadowOf(Looper.getMainLooper()).idle()
        // This maps each notification's text to the intent saved in its content PendingIntent. The
        // earlier "Time to sing" notification is in the map as well, and if a text repeated,
        // associate would keep only the last one.
        val clicks = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .associate { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() to shadowOf(it.contentIntent).savedIntent }
        assertEquals("Another song", clicks["Another song"]!!.getStringExtra("push_msg"))
        // For the message carrying a run_app action, only the presence of a click intent is
        // checked, not its extras.
        assertNotNull(clicks["Try our new app"])
    }
}
