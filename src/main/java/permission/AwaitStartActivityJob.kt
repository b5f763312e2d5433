/*
 * Opens PermissionHelperActivity from the given activity, runs block with the helper activity, and
 * hands back block's result. The helper is reached through the shared static
 * permissionRequestAction, so the action is set before startActivity.
 */
package permission

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kr.co.sysavan.sscore.ActivityTracker
import kr.co.sysavan.sspermission.PermissionHelperActivity

class AwaitStartActivityJob(private val activity: Activity, private val block: suspend (AppCompatActivity) -> Any) {

    suspend operator fun invoke(): Any = coroutineScope {
        // 액티비티 흐름을 수집하는 작업이며, 결과를 돌려주기 전에 이 작업이 끝나기를 기다린다.
        val activityStarted: Job = launch {
            // until PermissionHelperActivity has come up and another activity is current again
            ActivityTracker.activityClassFlow
                .dropWhile { it != PermissionHelperActivity::class.java }
                .first { it != PermissionHelperActivity::class.java }
        }

        val old = PermissionHelperActivity.permissionRequestAction

        // The action clears itself after one run and passes block's success or failure to the
        // continuation, so an exception from block is rethrown here.
        val result = suspendCoroutine<Any> { cont ->
            PermissionHelperActivity.permissionRequestAction = { appCompatActivity ->
                val result = runCatching { block(appCompatActivity) }
                PermissionHelperActivity.permissionRequestAction = null
                cont.resumeWith(result)
            }
            activity.startActivity(Intent(activity, PermissionHelperActivity::class.java))
        }

        // The result is returned only after the tracked flow shows the helper came up and another
        // activity became current.
        activityStarted.join()

        result
    }

}
