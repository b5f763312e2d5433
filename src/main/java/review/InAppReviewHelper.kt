/*
 * Shows the Play in-app review dialog from an activity. Without ignoreTimeout, it waits 30 days
 * after the last recorded launch and needs enough daily launches first. After each completed
 * launch, the time is saved in private SharedPreferences, and later calls check that stored time.
 */
package review

import android.app.Activity
import android.content.Context
import androidx.core.content.edit
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewManagerFactory
import kr.co.sysavan.sscore.Logger
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSStatistics
import java.util.concurrent.TimeUnit

object InAppReviewHelper {

    private val logger = Logger.getLogger { }

    /**
     * Opened on first use rather than when the object is created.
     */
    private val preferences = lazy {
        SSAppHolder.sharedApplication.getSharedPreferences("InAppReview", Context.MODE_PRIVATE)
    }

    suspend fun showInAppReview(activity: Activity?, minDailyLaunch: Int, ignoreTimeout: Boolean) {
        if (activity == null) return
        // Without ignoreTimeout, show at most once per 30 days and only after enough daily launches
        val shouldShow = ignoreTimeout || run {
            val lateShownReviewTimeMillis =
                preferences.value.getLong("LAST_SHOWN_MILLIS", 0)
            System.currentTimeMillis() - lateShownReviewTimeMillis >= TimeUnit.DAYS.toMillis(30)
                    && (SSStatistics.getStoreData(SSStatistics.dailyLaunchCountKey) as Int?
                ?: 0) >= minDailyLaunch
        }
        if (!shouldShow) return
        val reviewManager = ReviewManagerFactory.create(activity)
        // A failure in the request or the launch is logged and not thrown. The timestamp is saved
        // only after launchReview returns, so a failed attempt does not start the 30-day wait.
        runCatching {
            val reviewInfo = reviewManager.requestReview()
            reviewManager.launchReview(activity, reviewInfo)
            preferences.value.edit {
                putLong("LAST_SHOWN_MILLIS", System.currentTimeMillis())
            }
            logger.verbose { "launchedReview" }
        }.onFailure {
            logger.error("showInAppReview", it)
        }
    }

}
