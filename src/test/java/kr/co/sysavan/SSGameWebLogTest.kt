/*
 * Checks that game log events sent through SSGameWebLog are posted to the log endpoint with the
 * arguments added for them. The test marks the network online, runs the app initializer and points
 * SSWebLog at a handler started by ServicesHandlers. It then polls that handler's recorded posts
 * for each event.
 */
package kr.co.sysavan

import kr.co.sysavan.sscore.SSNetworkState
import kr.co.sysavan.ssweblog.SSWebLog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServicesHandlers

@RunWith(RobolectricTestRunner::class)
class SSGameWebLogTest {
    /**
     * Polls up to 300 rounds, each running idleMain(100) and a 20 ms sleep. It returns the first
     * post to /q.php whose body holds the event name in quotes, and fails the test if none turns
     * up.
     */
    private fun posted(event: String): String {
        repeat(300) {
            ServicesHandlers.posts("/q.php").firstOrNull { "\"$event\"" in it }?.let { return it }
            idleMain(100)
            Thread.sleep(20)
        }
        throw AssertionError("$event never reached the log server")
    }

    @Test
    fun engineEventsReachTheLogServerWithTheirOwnArguments() {
        startEngineHost()
        // online (Robolectric registers no network callback that would say so)
        SSNetworkState.connectedState.value = true
        startup.Initializer.init(RuntimeEnvironment.getApplication())
        SSWebLog.endpointUrl = ServicesHandlers.start().url("https", "log.example", "/q.php")
        SSGameWebLog.addLogArgs("stage", "3")
        SSGameWebLog.sendLog("stage_clear")
        assertTrue(posted("stage_clear").contains("\"stage\":\"3\""))
        SSGameWebLog.sendLog("stage_start")
        // Arguments added before stage_clear must not carry over to later events. The text of
        // stage_start's post between the event name and the next closing brace must hold no stage
        // key.
        assertFalse(posted("stage_start").substringAfter("stage_start").substringBefore("}").contains("\"stage\""))
    }
}
