/*
 * Checks SSStatistics' launch counting across background and foreground cycles: a new launch is
 * counted only after more than 30 minutes away, however long the session was. Nothing actually
 * waits that long. The test moves foregroundWatcher.startMillis back to fake the elapsed session
 * and away time, stops the activity, then builds a new one and waits for a fresh foregroundJob.
 * The startup provider must be set up before the first activity so that the process lifecycle
 * reports foreground changes.
 */
package kr.co.sysavan.sscore

import android.app.Activity
import android.os.Looper
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.startup.InitializationProvider
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SSStatisticsTest {
    /**
     * Reads TOTAL_LAUNCH_COUNT from the store; null until it is first written.
     */
    private fun launches(): Int? = SSStatistics.getStoreData(intPreferencesKey("TOTAL_LAUNCH_COUNT"))

    /** Idles the main looper (the process lifecycle's delayed events) until the condition holds. */
    private fun await(condition: () -> Boolean) {
        // At most 200 rounds of 100 ms of looper time each; on timeout it returns quietly and
        // leaves the failure to the assert that follows.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun `a new launch is counted only after 30 minutes in the background`() {
        val app = RuntimeEnvironment.getApplication()
        // Android creates the manifest's startup provider before the app starts; Robolectric only on demand
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
        var controller = Robolectric.buildActivity(Activity::class.java).setup()
        // Waits for the first count and an active foreground job, since awayAndBack reads that
        // job.
        await { launches() == 1 && SSStatistics.foregroundJob?.isActive == true }
        assertEquals(1, launches())
        // The first launch also counts once for the day.
        assertEquals(1, SSStatistics.getStoreData(SSStatistics.dailyLaunchCountKey))

        fun awayAndBack(sessionMillis: Long, awayMillis: Long) {
            // Captured before stopping, so the next wait can tell the old job from the new one.
            val job: Job = SSStatistics.foregroundJob!!
            // Moving the start back by sessionMillis makes the ending session look that long.
            SSStatistics.foregroundWatcher.startMillis -= sessionMillis
            controller.pause().stop()
            // Going to the background ends the foreground job; waiting here keeps the next shift
            // from landing before it ends.
            await { job.isCompleted }
            // The same field is moved back again, this time by the away time.
            SSStatistics.foregroundWatcher.startMillis -= awayMillis
            controller = Robolectric.buildActivity(Activity::class.java).setup()
            // Waits for a new, active job, not the completed one.
            await { SSStatistics.foregroundJob !== job && SSStatistics.foregroundJob?.isActive == true }
        }

        // a 31-minute session, then a minute away: the same launch
        awayAndBack(31 * 60 * 1000L, 60 * 1000L)
        // The count is expected to stay at 1, so this wait runs all 200 rounds and lets any late
        // write show up.
        await { launches() != 1 }
        assertEquals(1, launches())

        // 31 minutes away: a new launch
        awayAndBack(0, 31 * 60 * 1000L)
        // 31 minutes away passes the 30-minute rule, so the count becomes 2.
        await { launches() == 2 }
        assertEquals(2, launches())
    }
}
