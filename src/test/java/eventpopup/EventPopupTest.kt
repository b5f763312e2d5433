/*
 * Exercises the engine's event popup under Robolectric. The first test patches from a local HTTPS
 * server so the event list and image arrive, asks for events, taps the OK area over the image, and
 * checks that the popup is removed, that the engine hears one close with false, and that a seen
 * record gets written. The second test puts a config holding a single alert event in place
 * directly, closes the alert with its negative button and expects the same close call. Both wait
 * with waitFor, which keeps the main looper moving while background work finishes.
 */
package eventpopup

import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.promo.PromoEvent
import app.promo.VersionConfig
import java.time.Duration
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import kr.co.sysavan.SSGamePatcher
import kr.co.sysavan.engineCalls
import kr.co.sysavan.sspatcher.db.PatcherDatabase
import kr.co.sysavan.startEngineHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import patcher.SSPatcher
import standin.server.ServicesHandlers

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventPopupTest {
    /**
     * Polls cond for up to 15 seconds. Between checks it lets the main looper run 100 ms of
     * scheduled work and sleeps 10 ms so that worker threads progress. On timeout it fails with a
     * message naming what.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    @Test
    fun m11TheEnginesShowEventsShowsTheEventImageAndItsOkButtonClosesIt() {
        // Robolectric makes a new application for each test, so startup is run for this test's one
        // before the server and engine host start.
        startup.Initializer.init(RuntimeEnvironment.getApplication())
        val server = ServicesHandlers.start()
        val game = startEngineHost()
        // the patch brings the event list and the event's image
        SSPatcher.versionConfigUrl = server.url("https", "cms.kidsapp.example", "/sspatcher/phonicsiap_googlemarket/version.json")
        // startPatch suspends, so it blocks on its own thread. The test thread stays free to
        // advance the main looper while waitFor watches for that thread to end.
        val run = thread { runBlocking { SSPatcher.startPatch(SSPatcher.PatchOptions(game)) } }
        waitFor("the patch") { !run.isAlive }

        SSGamePatcher.showEvents()
        val content = game.findViewById<ViewGroup>(android.R.id.content)
        // The popup is added as a new last child of the content view, so its arrival shows as a
        // child count above the one read here.
        val before = content.childCount
        waitFor("the popup") { content.childCount > before }
        // The overlay is the first child of the added view. The test treats its child 1 as the OK
        // area.
        val overlay = (content.getChildAt(content.childCount - 1) as ViewGroup).getChildAt(0) as ImageOverlayLayout
        // the OK area over the image
        overlay.getChildAt(1).performClick()
        // The click's effect reaches the engine through the main looper, so the answer is waited
        // for rather than read at once.
        waitFor("the engine's answer") { engineCalls("SSGamePatcher.onEventPopupClosed").isNotEmpty() }
        // Closing removes the added view, bringing the count back to where it was before the
        // popup.
        assertEquals(before, content.childCount)
        // Exactly one close call, carrying the single argument "false".
        assertEquals(listOf(listOf("false")), engineCalls("SSGamePatcher.onEventPopupClosed"))
        // the popup counts as seen and its OK as clicked (the record is written on a worker)
        waitFor("the seen record") {
            (runBlocking { PatcherDatabase.instance!!.eventPopupRecordDao().findByEventId("welcome_1") }?.exposedCount ?: 0) >= 1
        }
    }

    @Test
    fun m11AnAlertEventShowsAsAnAlertAndItsCloseButtonClosesIt() {
        startup.Initializer.init(RuntimeEnvironment.getApplication())
        startEngineHost()
        // the patch's event list holds one event shown as an alert
        val event = PromoEvent.PromoEventParser.parse(JSONObject("""{"event_id": "notice_1", "start_date": "20200101000000",
            "end_date": "20991231235959", "url": "", "expose": {"type": "times", "value": 2},
            "dialog": {"type": "alert", "title": "News", "message": "A new song is out.", "ok_btn": "See", "close_btn": "Later"}}"""))!!
        // The shared latestConfig is swapped for a config holding just this event. It is restored
        // in finally so that later tests see the earlier value even if an assertion fails.
        val config = SSPatcher.latestConfig
        SSPatcher.latestConfig = VersionConfig(eventList = listOf(event))
        try {
            SSGamePatcher.showEvents()
            // The event's dialog type is alert, so it shows as a dialog, which ShadowDialog
            // tracks, rather than as a view in the content.
            waitFor("the alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
            val alert = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("A new song is out.", alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
            waitFor("the engine's answer") { engineCalls("SSGamePatcher.onEventPopupClosed").isNotEmpty() }
            // After the click the dialog is no longer showing, and the engine got one close call
            // with "false".
            assertEquals(false, alert.isShowing)
            assertEquals(listOf(listOf("false")), engineCalls("SSGamePatcher.onEventPopupClosed"))
        } finally {
            SSPatcher.latestConfig = config
        }
    }
}
