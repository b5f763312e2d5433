/*
 * Shows a non-cancelable alert saying a permission was denied and, unless awaitShow() reports
 * false, opens this app's system settings page and suspends until the app comes back to the
 * foreground. The wait uses a process-wide lifecycle observer. It is registered before the
 * settings activity starts, so the pause caused by leaving the app arms it and the next resume
 * releases the coroutine. The function returns false when the dialog ends the flow early, and true
 * after the trip to settings.
 */
package kr.co.sysavan.sspermission

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import alertdialog.DefaultNegativeAction
import alertdialog.DefaultPositiveAction
import alertdialog.DialogBuilder
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.suspendCancellableCoroutine
import kr.co.sysavan.sscore.SSAppHolder
import kotlin.coroutines.resume

/**
 * activity is dereferenced with !! right away, so a null argument throws before any dialog is
 * built; the later calls use it through ?. only.
 */
internal suspend fun showMoveToSystemSettingsAlert(activity: Activity?): Boolean {
    DialogBuilder(
        activity!!,
        org.cocos2dx.lib.R.style.Theme_AppCompat_Light_Dialog_Alert
    )
        .apply {
            builder.setMessage(kr.co.sysavan.ssgamelib.R.string.sspermission_denied_message)
            setPositiveButton(kr.co.sysavan.ssgamelib.R.string.sspermission_denied_go_setting, DefaultPositiveAction.INSTANCE)
            setNegativeButton(kr.co.sysavan.ssgamelib.R.string.sspermission_denied_finish, DefaultNegativeAction.INSTANCE)
            builder.setCancelable(false)
        }
        .run {
            // When awaitShow() is false, the function returns here without registering an observer
            // or starting any activity.
            if (!awaitShow()) {
                return false
            }
        }

    suspendCancellableCoroutine<Unit> { continuation ->
        ProcessLifecycleOwner.get().lifecycle
            .run {
                // Resumes once the app returns to the foreground after leaving for the settings screen
                val comeBackObserver = object : DefaultLifecycleObserver {
                    // Set only in onPause(), so a call to onResume() before that does not end the wait.
                    private var doResume = false

                    override fun onCreate(owner: LifecycleOwner) {
                    }
                    override fun onResume(owner: LifecycleOwner) {
                        if (doResume) {
                            continuation.resume(Unit)
                            // Removing the observer right after resuming means a later pause and
                            // resume pair cannot resume the same continuation a second time.
                            this@run.removeObserver(this)
                        }
                    }
                    override fun onPause(owner: LifecycleOwner) {
                        doResume = true
                    }
                    override fun onStop(owner: LifecycleOwner) {
                    }
                    override fun onDestroy(owner: LifecycleOwner) {
                    }
                    override fun onStart(owner: LifecycleOwner) {
                    }
                }

                // addObserver brings a new observer up to the lifecycle's current state, so while
                // the app is in the foreground onResume runs at once. That early call finds
                // doResume still false and leaves the wait in place.
                addObserver(comeBackObserver)
                // If the caller is cancelled while waiting, the observer is detached so it does
                // not stay on the process lifecycle.
                continuation.invokeOnCancellation {
                    removeObserver(comeBackObserver)
                }
            }

        // First tries this app's details page by package URI; if that startActivity throws, falls
        // back to the general applications list, whose failure is swallowed as well. The wait
        // still depends on a later pause and resume.
        kotlin.runCatching {
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(
                    Uri.parse("package:" + SSAppHolder.sharedApplication.packageName)
                )
                .let { activity?.startActivity(it) }
        }
            .onFailure {
                kotlin.runCatching {
                    activity?.startActivity(
                        Intent(
                            Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS))
                }
            }
    }

    return true
}
