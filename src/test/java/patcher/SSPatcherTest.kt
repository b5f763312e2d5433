package patcher

import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.promo.CacheEntry
import app.promo.ListData
import app.promo.PromoEvent
import app.promo.VersionConfig
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sspatcher.db.PatcherDatabase
import kr.co.sysavan.sspatcher.db.entity.EventPopupRecord
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowDialog
import schedule.ChecksumUtils
import standin.server.ServicesHandlers
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SSPatcherTest {
    private lateinit var server: StandInServer
    private lateinit var activity: AppCompatActivity


    /** Runs the patch off the main thread, as the engine's call does. */
    private fun patch(options: SSPatcher.PatchOptions): Thread = thread { runBlocking { SSPatcher.startPatch(options) } }

    @Before
    fun setUp() {
        startup.Initializer.init(RuntimeEnvironment.getApplication())
        server = ServicesHandlers.start()
        // setup() takes the activity through to resumed, because PatchOptions takes it and a
        // forced update finishes it.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @Test
    fun patchReadsConfigAndDownloadsCheckedFiles() {
        // V10: the engine's handler queues what the list names (as the engine stand-in answers)
        SSPatcher.versionConfigUrl = server.url("https", "cms.kidsapp.example", "/sspatcher/phonicsiap_googlemarket/version.json")
        val progress = mutableListOf<Pair<Int, Int>>()
        val options = SSPatcher.PatchOptions(activity).apply {
            // The handler stands in for the engine: it reads the "words" object from the list data
            // and queues one CacheEntry with its url, its checksum and the target name words.txt.
            handler = object : SSPatcher.DownloadHandler {
                override suspend fun handle(listData: ListData, queue: SSPatcher.DownloadQueue) {
                    val words = listData.jsonData.getJSONObject("words")
                    queue.addDownloadElement(CacheEntry(words.getString("url"), words.getString("checksum"), "words.txt", false))
                }
            }
            // Every (current, total) pair is recorded in call order.
            progressListener = SSPatcher.ProgressListener { current, total -> progress.add(current to total) }
        }
        val run = patch(options)
        // The run is finished when its thread ends, because runBlocking returns only after
        // startPatch completes.
        waitFor("the patch") { !run.isAlive }

        assertEquals(1.0, SSPatcher.latestConfig!!.appInfoVer, 0.0)
        assertTrue(SSPatcher.getCacheFile("version.json").isFile)
        val words = File(SSAppHolder.sharedApplication.filesDir, "words.txt")
        assertEquals("apple\nbanana\ncherry\n", words.readText())
        // the event image is queued too: two files, progress 1/2 and 2/2
        assertEquals(listOf(1 to 2, 2 to 2), progress)
        // The config holds exactly one event, and its dialog image has been written to its
        // download path.
        val event = SSPatcher.latestConfig!!.eventList.single()
        assertTrue(File(event.dialog.imageDownloadElement!!.path).isFile)
        // The row is keyed by absolute path and must hold the MD5 of the file on disk.
        val row = runBlocking { PatcherDatabase.instance!!.downloadedFileDao().findByPath(words.absolutePath) }
        assertEquals(ChecksumUtils.md5(words), row!!.checksum)

        // a second run finds the checked file and does not fetch it again
        val before = server.requests.count { it.contains("/files/words.txt") }
        val again = patch(options)
        waitFor("the second patch") { !again.isAlive }
        // The request count for words.txt is unchanged, so the second run used the checked file
        // instead of downloading it.
        assertEquals(before, server.requests.count { it.contains("/files/words.txt") })
    }

    @Test
    fun md5MismatchIsRetriedThenFails() {
        val before = server.requests.count { it.contains("/files/words.txt") }
        val entry = CacheEntry(server.url("https", "cms.kidsapp.example", "/sspatcher/files/words.txt"),
            "00000000000000000000000000000000", "bad.txt", false)
        // After each check step the target file is absent, so a file that fails the check is not
        // kept.
        runBlocking { patchCheckStep(entry) }
        assertFalse(entry.file.exists())
        // the next check finds nothing valid and downloads again; it fails the same way
        runBlocking { patchCheckStep(entry) }
        assertFalse(entry.file.exists())
        // Each step made exactly one request, giving two in all.
        assertEquals(before + 2, server.requests.count { it.contains("/files/words.txt") })
        // No row is stored for the rejected path.
        assertNull(runBlocking { PatcherDatabase.instance!!.downloadedFileDao().findByPath(entry.file.absolutePath) })
    }

    @Test
    fun forcedUpdateExits() {
        SSPatcher.versionConfigUrl = server.url("https", "cms.kidsapp.example", "/sspatcher/version_force.json")
        val run = patch(SSPatcher.PatchOptions(activity))
        // The dialog is shown from the patch thread, and getLatestDialog stays null until then.
        waitFor("the update dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Pressing the negative button ends the patch thread and leaves the activity finishing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor("the patch") { !run.isAlive }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun eventExposureRules() {
        // V11: expiry, the 60-minute gap and the expose types against the popup records
        fun event(id: String, expose: JSONObject, end: String = "20991231235959") = PromoEvent.PromoEventParser.parse(
            JSONObject().put("event_id", id).put("start_date", "20200101000000").put("end_date", end)
                .put("expose", expose).put("dialog", JSONObject().put("type", "alert").put("title", "t")
                    .put("message", "m").put("close_btn", "c")))!!
        // An in-memory database replaces the shared instance, so the popup records start empty
        // here.
        val dao = run {
            PatcherDatabase.instance = androidx.room.Room.inMemoryDatabaseBuilder(SSAppHolder.sharedApplication, PatcherDatabase::class.java).build()
            PatcherDatabase.instance!!.eventPopupRecordDao()
        }
        val now = System.currentTimeMillis()
        // hours(h) gives the timestamp h hours before now.
        val hours = { h: Long -> now - TimeUnit.HOURS.toMillis(h) }
        // Each call inserts a record for the same event id, and the checks that follow assume the
        // newest values are the ones read back.
        fun record(id: String, shown: Long, ok: Long, last: Long) = runBlocking { dao.insert(EventPopupRecord(id, shown, ok, last)) }

        val times = event("times", JSONObject().put("type", "times").put("value", 2))
        assertTrue(times.canExpose(false, now))
        // With value 2, an event shown twice, last 2 h ago, may still be exposed; after three
        // showings it may not.
        record("times", 2, 0, hours(2))
        assertTrue(times.canExpose(false, now))
        record("times", 3, 0, hours(2))
        assertFalse(times.canExpose(false, now))
        // Shown only once but last shown 30 min ago, the event stays hidden because the 60-minute
        // gap has not passed.
        record("times", 1, 0, now - TimeUnit.MINUTES.toMillis(30))
        assertFalse(times.canExpose(false, now))

        val period = event("period", JSONObject().put("type", "period").put("value", 24))
        // With a 24-hour period, a showing 23 h ago blocks the event and one 25 h ago allows it.
        record("period", 1, 0, hours(23))
        assertFalse(period.canExpose(false, now))
        record("period", 1, 0, hours(25))
        assertTrue(period.canExpose(false, now))

        val untilOk = event("ok", JSONObject().put("type", "until_ok"))
        // until_ok keeps exposing the event after five showings while the OK count is 0, and stops
        // once it is 1.
        record("ok", 5, 0, hours(2))
        assertTrue(untilOk.canExpose(false, now))
        record("ok", 5, 1, hours(2))
        assertFalse(untilOk.canExpose(false, now))

        // An end date in the past blocks the event even with no popup record.
        assertFalse(event("old", JSONObject().put("type", "times").put("value", 9), end = "20210101000000").canExpose(false, now))

        // events come from version.json
        val config = VersionConfig.VersionConfigParser.parse(JSONObject().put("listdata", JSONObject().put("url", "https://cms.kidsapp.example/l.json"))
            .put("app_info", JSONObject().put("version", 2.5)).put("event", JSONArray().put(
                JSONObject().put("event_id", "e").put("start_date", "20200101000000").put("end_date", "20991231235959")
                    .put("expose", JSONObject()).put("dialog", JSONObject().put("type", "alert").put("title", "t").put("message", "m").put("close_btn", "c")))))
        assertNotNull(config)
        // An empty expose object parses to EXPOSE_TYPE_UNTIL_OK.
        assertEquals(PromoEvent.EXPOSE_TYPE_UNTIL_OK, config!!.eventList.single().exposeType)
    }
}
