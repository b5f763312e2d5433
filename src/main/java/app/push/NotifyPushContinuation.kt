/*
 * Posts the notification and wakes the device, but only when the config allows showing in the
 * foreground or the process is below STARTED (no activity started). Both the notify call and the
 * wake step run on the main dispatcher, and the wake step suspends about five seconds before this
 * returns.
 */
package app.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.sspush.SSPush

internal suspend fun Context.notifyPushContinuation(id: Int, notification: Notification, info: PushExtInfo) {

	if (SSPush.config.showInForeground || !ProcessLifecycleOwner.get()
			.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
	) {// show the notification unless the app is in the foreground
		ContextCompat.getSystemService(this, NotificationManager::class.java)?.let { notificationManager ->
			withContext(Dispatchers.Main) {
				notificationManager.notify(id, notification)
			}
			// below Android O the badge count is updated manually
			if (Build.VERSION.SDK_INT < 26) {
				val badgeCount = info.badgeCount
				// Only a positive count is passed on, so a zero or negative count leaves the badge
				// unchanged.
				if (badgeCount > 0) {
					SSPush.updateBadgeCount(badgeCount)
				}
			}
			withContext(Dispatchers.Main) {
				wakeOnDevice()
			}
		}
	}
}
