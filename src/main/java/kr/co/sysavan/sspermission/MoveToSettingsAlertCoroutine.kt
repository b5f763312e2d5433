package kr.co.sysavan.sspermission

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import alertdialog.DialogBuilder
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.g_2
import kotlinx.coroutines.suspendCancellableCoroutine
import kr.co.sysavan.sscore.SSAppHolder
import kotlin.coroutines.resume

/**
 * Returns false without opening settings when showAndAwait() returns false; otherwise returns true
 * once the app comes back.
 */
internal suspend fun showMoveToSystemSettingsAlert(activity: Activity?): Boolean {
    DialogBuilder(
        activity,
        org.cocos2dx.lib.R.style.Theme_AppCompat_Light_Dialog_Alert
    )
        .apply {
            builder.a(kr.co.sysavan.ssgamelib.R.string.sspermission_denied_message)
            b(kr.co.sysavan.ssgamelib.R.string.sspermission_denied_go_setting)
            a(kr.co.sysavan.ssgamelib.R.string.sspermission_denied_finish)
            builder.a.k = false
        }
        .run {
            if (!showAndAwait()) {
                return false
            }
        }

    suspendCancellableCoroutine<Unit> { continuation ->
        ProcessLifecycleOwner.get().lifecycle
            .run {
                // Resumes once the app returns to the foreground after leaving for the settings screen
                val comeBackObserver = object : g_2 {
                    // Set only in e(), so a call to a() before that does not end the wait.
                    private var doResume = false

                    override fun b(owner: LifecycleOwner) {
                    }
                    override fun a(owner: LifecycleOwner) {
                        if (doResume) {
                            continuation.resume(Unit)
                            // Removed right after resuming, so the continuation is resumed once.
                            this@run.removeObserver(this)
                        }
                    }
                    override fun e(owner: LifecycleOwner) {
                        doResume = true
                    }
                    override fun f(owner: LifecycleOwner) {
                    }
                    override fun g(owner: LifecycleOwner) {
                    }
                    override fun i(owner: LifecycleOwner) {
                    }
                }

                addObserver(comeBackObserver)
                // On cancellation the observer is dropped, so it cannot resume a cancelled
                // continuation or stay registered.
                continuation.invokeOnCancellation {
                    removeObserver(comeBackObserver)
                }
            }

        // The observer is added before settings open, so the return to the app is not missed.
        kotlin.runCatching {
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(
                    Uri.parse("package:" + SSAppHolder.sharedApplication.packageName)
                )
                .let { activity?.startActivity(it) }
        }
            .onFailure {
                // Falls back to the general app list; a second failure is swallowed.
                kotlin.runCatching {
                    activity?.startActivity(
                        Intent(
                            Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS))
                }
            }
    }

    return true
}
