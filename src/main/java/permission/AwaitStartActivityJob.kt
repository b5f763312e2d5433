package permission

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import collectors.ActivityFlowCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.f_2
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kr.co.sysavan.sscore.ActivityTracker
import kr.co.sysavan.sspermission.PermissionHelperActivity

/**
 * Runs block on the PermissionHelperActivity instance handed to permissionRequestAction and
 * returns block's result.
 */
class AwaitStartActivityJob(private val activity: Activity, private val block: suspend (AppCompatActivity) -> Any) {

    suspend operator fun CoroutineScope.invoke(): Any {
        // 액티비티 흐름을 수집하는 작업이며, 결과를 돌려주기 전에 이 작업이 끝나기를 기다린다.
        val activityStarted: Job = launch {
            f_2(ActivityTracker.activityClassFlow).collect(ActivityFlowCollector)
        }

        val old = PermissionHelperActivity.permissionRequestAction

        // Suspends until permissionRequestAction runs. The action clears itself before resuming,
        // so block runs once.
        val result = suspendCoroutine<Any> { cont ->
            PermissionHelperActivity.permissionRequestAction = { appCompatActivity ->
                val result = block(appCompatActivity)
                PermissionHelperActivity.permissionRequestAction = null
                cont.resume(result)
            }
            // The action is set before startActivity, so it is already in place when the activity
            // is started.
            activity.startActivity(Intent(activity, PermissionHelperActivity::class.java))
        }

        // If the collected flow never completes, invoke never returns.
        activityStarted.join()

        return result
    }

}
