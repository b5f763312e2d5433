/*
 * Acquires a partial wake lock flagged to cause wakeup, holds it for five seconds and releases it
 * in finally. The 30-second timeout frees it if release never runs.
 */
package app.push

import android.os.PowerManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.delay
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sspush.SSPush

internal suspend fun wakeOnDevice() {

	ContextCompat.getSystemService(
		SSAppHolder.sharedApplication,
		PowerManager::class.java
	)?.run {
		val wakeLock = newWakeLock(
			PowerManager.PARTIAL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
			SSAppHolder.sharedApplication.packageName + ":sspush"
		)
		try {
			wakeLock?.acquire(30 * 1000L)
			delay(5 * 1000L)
		} catch (th: Throwable) {
			SSPush.logger.error("WAKE_LOCK exception", th)
		} finally {
			wakeLock?.let { runCatching { it.release() } }
		}
	}
}
