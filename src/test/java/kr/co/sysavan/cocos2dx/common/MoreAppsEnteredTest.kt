/*
 * Checks when opening the more-apps page leads to an in-app review request from GameActivity. The
 * review waits until the game resumes and needs a daily launch count of 3 rather than 2. It is not
 * asked again while the stored record of the last request is recent. The test writes the launch
 * count straight into SSStatistics' DataStore and sends HostClientProxy messages as the engine
 * would. It counts launched reviews once the game's lifecycle coroutines started after a baseline
 * have finished.
 */
package kr.co.sysavan.cocos2dx.common

import android.app.Application
import android.os.Looper
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.review.ReviewManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kr.co.sysavan.moreapps.MoreAppsActivity
import kr.co.sysavan.phonicsiap.GameActivity
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSStatistics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = kr.co.sysavan.phonicsiap.MainApplication::class)
class MoreAppsEnteredTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** The statistics' days-with-a-launch count, in SSStatistics' own store. */
    @Suppress("UNCHECKED_CAST")
    private fun setDailyLaunchCount(count: Int) {
        // Reaches the backing field of SSStatistics' lazy dataStore delegate through reflection,
        // so the count can be set without launches on several days. This only works while
        // dataStore stays a Kotlin lazy property with that field name.
        val field = SSStatistics::class.java.getDeclaredField("dataStore\$delegate").apply { isAccessible = true }
        val store = (field.get(SSStatistics) as Lazy<*>).value as DataStore<Preferences>
        runBlocking { store.edit { it[SSStatistics.dailyLaunchCountKey] = count } }
    }

    /**
     * Runs the main looper until the game's coroutines started since [before] are done (the review request asks
     * sibling apps off the main thread), then counts the reviews launched.
     */
    private fun reviewsWhenDone(game: GameActivity, before: Set<Job>): Int {
        val deadline = System.nanoTime() + Duration.ofSeconds(30).toNanos()
        // Loops while any child job of the game's lifecycle scope that is not in before is still
        // active. It fails once 30 seconds of wall time have passed.
        while (game.lifecycleScope.coroutineContext.job.children.any { it.isActive && it !in before }) {
            check(System.nanoTime() < deadline) { "the game's coroutines did not finish" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        return ReviewManager.launched().size
    }

    private fun jobsOf(game: GameActivity) = game.lifecycleScope.coroutineContext.job.children.toSet()

    @Test
    fun moreAppsAsksForAReviewOnlyWhenTheDailyLaunchesAndThe30DayRuleAllow() {
        SSAppHolder.initialize(app)
        val controller = Robolectric.buildActivity(GameActivity::class.java).setup()
        val game = controller.get()
        setDailyLaunchCount(3)
        val url = "http://localhost/moreapps/index.html"
        shadowOf(Looper.getMainLooper()).idle()
        // Jobs already present after setup are excluded, so the wait counts only work started by
        // the messages below.
        val before = jobsOf(game)

        HostClientProxy.onMessageFromClient("moreapps", url)
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MoreAppsActivity::class.java.name, opened.component!!.className)
        assertEquals(url, opened.dataString)
        // Pausing the game plays the part of the more-apps page covering it; two seconds of looper
        // time then pass without any review.
        controller.pause()
        // not while the more-apps page is in front
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(0, ReviewManager.launched().size)
        controller.resume()
        assertEquals(1, reviewsWhenDone(game, before))
        assertEquals(GameActivity::class.java.name, ReviewManager.launched()[0])

        // asked within the last 30 days
        HostClientProxy.onMessageFromClient("_moreapps_entered", null)
        // The count stays at 1 because the request just made is recorded, so the _moreapps_entered
        // message asks for no new one.
        assertEquals(1, reviewsWhenDone(game, before))

        // launched on two days only
        app.getSharedPreferences("InAppReview", 0).edit().clear().commit()
        // Clearing the InAppReview preferences removes the record of the last request, so only the
        // launch count of 2 can hold the request back.
        setDailyLaunchCount(2)
        HostClientProxy.onMessageFromClient("_moreapps_entered", null)
        assertEquals(1, reviewsWhenDone(game, before))
    }
}
