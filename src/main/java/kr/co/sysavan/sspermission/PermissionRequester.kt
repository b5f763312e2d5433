/*
 * Offers two ways to ask the OS for runtime permissions, each giving back a map from permission
 * name to granted flag. ByManual passes the work to requestPermissionsToOS on the main thread and
 * receives results from PermissionHelperActivity through pendingCallbacks, keyed by request code.
 * ByActivityResultLauncher creates a RequestMultiplePermissions launcher when its owner reaches
 * onCreate. It then resumes one shared continuation with the launcher's result, so register() must
 * come before requestPermissions.
 */
package kr.co.sysavan.sspermission

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.LifecycleOwner
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

sealed class PermissionRequester {
    abstract suspend fun requestPermissions(permissions: ArrayList<String>): Map<String, Boolean>

    class ByManual(val activity: Activity) : PermissionRequester() {
        // Maps a request code to a callback that takes permission names and their matching granted
        // flags. Each entry is removed when it is answered or cancelled.
        val pendingCallbacks = mutableMapOf<Int, (Array<out String>, Array<Boolean>) -> Unit>()

        override suspend fun requestPermissions(permissions: ArrayList<String>): Map<String, Boolean> {
            // An empty list returns an empty map without contacting the OS or switching threads.
            if (permissions.isEmpty()) {
                return emptyMap()
            }
            // The OS request, including ActivityCompat.requestPermissions, is issued from the main
            // thread.
            return withContext(Dispatchers.Main) {
                requestPermissionsToOS(permissions)
            }
        }

        private suspend fun requestPermissionsToOS(permissions: List<String>): Map<String, Boolean> =
            requestPermissionsToOS(this, permissions)

        companion object {
            // Replaced on every request and cleared afterwards; PermissionHelperActivity reads it
            // to find where results go.
            var currentRequester: WeakReference<ByManual?> = WeakReference(null)
        }
    }

    class ByActivityResultLauncher(val registry: ActivityResultRegistry) :
            PermissionRequester(), DefaultLifecycleObserver {
        lateinit var launcher: ActivityResultLauncher<Array<String>>

        fun register(owner: LifecycleOwner) {
            owner.lifecycle.addObserver(this)
        }

        override fun onCreate(owner: LifecycleOwner) {
            // The result callback resumes whatever continuation the companion holds at the moment
            // the result arrives.
            launcher = registry.register(
                "SSPermission", owner,
                ActivityResultContracts.RequestMultiplePermissions()
            ) { result -> continuation?.resume(result) }
        }

        override fun onPause(owner: LifecycleOwner) {
        }

        override fun onStop(owner: LifecycleOwner) {
        }

        override fun onResume(owner: LifecycleOwner) {
        }

        override suspend fun requestPermissions(permissions: ArrayList<String>): Map<String, Boolean> =
            suspendCoroutine { continuation ->
                ByActivityResultLauncher.continuation = continuation
                // launcher is set only in onCreate(owner); calling earlier throws
                // UninitializedPropertyAccessException.
                launcher.launch(permissions.toTypedArray())
            }

        override fun onDestroy(owner: LifecycleOwner) {
        }

        override fun onStart(owner: LifecycleOwner) {
        }

        companion object {
            /**
             * Shared by every instance; each requestPermissions call overwrites it, so only the
             * latest waiting call can receive the next result.
             */
            var continuation: Continuation<Map<String, Boolean>>? = null
        }
    }
}
