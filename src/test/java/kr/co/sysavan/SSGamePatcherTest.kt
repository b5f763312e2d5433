/*
 * Runs the patch as the engine does, against a local HTTPS server. It checks that a wrong name
 * fails, that progress and completion reach the engine, and that the patched words file can be
 * found, read and hashed. It then stores a record for the only event and checks that asking for
 * events shows no popup and reports a close.
 */
package kr.co.sysavan

import android.app.Application
import java.io.File
import kotlinx.coroutines.runBlocking
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sspatcher.db.PatcherDatabase
import kr.co.sysavan.sspatcher.db.entity.EventPopupRecord
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import patcher.SSPatcher
import services.waitFor
import standin.server.ServicesHandlers

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SSGamePatcherTest {
    @Test
    fun enginePatchesAndAsksForEvents() {
        // S13: the engine starts the patch, says which files it wants and hears the progress and the end
        startup.Initializer.init(RuntimeEnvironment.getApplication())
        // The server must be up before its URL is given to the patcher.
        val server = ServicesHandlers.start()
        startEngineHost()
        SSPatcher.versionConfigUrl = server.url("https", "cms.kidsapp.example", "/sspatcher/phonicsiap_googlemarket/version.json")
        // initPatcher throws for a name other than the one this server's config serves.
        // runCatching keeps the failure so it can be asserted.
        val wrong = runCatching { SSGamePatcher.initPatcher("other_cms", "") }
        assertTrue(wrong.isFailure)
        SSGamePatcher.initPatcher("phonicsiap_googlemarket", "")
        waitFor("onPatchComplete") { engineCalls("SSGamePatcher.onPatchComplete").isNotEmpty() }
        // Two progress reports, 1 of 2 and then 2 of 2, before completion.
        assertEquals(listOf(listOf("1", "2"), listOf("2", "2")), engineCalls("SSGamePatcher.onNotiDownloadStatus"))
        // getListConfig returns JSON keyed by entry. The words entry's url is the key the other
        // patch queries take.
        val wordsUrl = JSONObject(SSGamePatcher.getListConfig()).getJSONObject("words").getString("url")
        assertTrue(SSGamePatcher.isPatchFileExist(wordsUrl))
        assertEquals("apple\nbanana\ncherry\n", SSGamePatcher.getTextDataFromUrl(wordsUrl))
        // The patched file lives directly in the app's files directory under its file name.
        assertEquals(File(SSAppHolder.sharedApplication.filesDir, "words.txt").absolutePath, SSGamePatcher.getPatchFilePath(wordsUrl))
        // calcMD5 hashes the file at the path and returns lowercase hex.
        assertEquals("e010d6feef1f45c753f750f94af6e9c5", SSGamePatcher.calcMD5(SSGamePatcher.getPatchFilePath(wordsUrl)))

        // the only event was shown half an hour ago: no popup, the engine hears it closed
        runBlocking {
            // A record for welcome_1 stamped with the current time, so the event counts as
            // recently shown.
            PatcherDatabase.instance!!.eventPopupRecordDao().insert(EventPopupRecord("welcome_1", 1, 0, System.currentTimeMillis()))
        }
        SSGamePatcher.showEvents()
        waitFor("onEventPopupClosed") { engineCalls("SSGamePatcher.onEventPopupClosed").isNotEmpty() }
        // No popup is shown, and the engine still gets one close call with "false".
        assertEquals(listOf(listOf("false")), engineCalls("SSGamePatcher.onEventPopupClosed"))
    }
}
