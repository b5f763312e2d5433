/*
 * Exposes push controls to game code: the badge count goes to SSPush, the notification permission
 * is requested on the current Cocos2dx activity's lifecycle scope, and enabling or disabling push
 * only stores a flag in PrefsStore.
 */
package kr.co.sysavan

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kr.co.sysavan.sspush.SSPush
import org.cocos2dx.lib.Cocos2dxActivity
import app.push.PrefsStore

object SSGamePush {

    private val mainScope: CoroutineScope?
        get() = Cocos2dxActivity.getActivity()?.let { activity ->
            activity.lifecycleScope
        }

    @JvmStatic
    fun setBadgeCnt(cnt: Int) {
        SSPush.updateBadgeCount(cnt)
    }

    @JvmStatic
    fun registerServiceAtFirstTime() {
        // Skipped when no activity exists.
        mainScope?.launch {
            val context = Cocos2dxActivity.getActivity() ?: return@launch
            SSPush.requestNotificationPermission(context)
        }
    }

    @JvmStatic
    fun registerPush() {
        PrefsStore.pushEnabled.set(true)
    }

    @JvmStatic
    fun unregisterPush() {
        PrefsStore.pushEnabled.set(false)
    }
}
