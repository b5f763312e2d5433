/*
 * Issues one OS permission request for a ByManual requester and suspends until
 * PermissionHelperActivity delivers the matching result. It publishes the requester as the current
 * one and stores a one-shot callback under a random request code. The weak reference is cleared on
 * every exit path.
 */
package kr.co.sysavan.sspermission

import androidx.core.app.ActivityCompat
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.random.Random
import java.lang.ref.WeakReference

internal suspend fun requestPermissionsToOS(
    requester: PermissionRequester.ByManual,
    permissions: List<String>,
): Map<String, Boolean> {
    val currentRequester = WeakReference<PermissionRequester.ByManual?>(requester)
    PermissionRequester.ByManual.currentRequester = currentRequester

    return try {
        // non-negative and within 16 bits, as Activity.requestPermissions requires
        val requestCode = Random.nextInt(1, 0xFFFF)

        // The callback is stored before requestPermissions is called, so a result delivered
        // immediately still finds it.
        suspendCancellableCoroutine<Map<String, Boolean>> { continuation ->
            requester.pendingCallbacks[requestCode] =
                { arrPermission, arrIsGranted ->
                    continuation.resume(arrPermission.zip(arrIsGranted).toMap())
                    requester.pendingCallbacks.remove(requestCode)
                }
            continuation.invokeOnCancellation {
                requester.pendingCallbacks.remove(requestCode)
            }
            ActivityCompat.requestPermissions(
                requester.activity,
                permissions.toTypedArray(),
                requestCode)
        }
    } finally {
        // clear() empties the same WeakReference object stored in ByManual.currentRequester, so
        // later reads there return null. NonCancellable lets this run even after cancellation.
        withContext(NonCancellable) {
            currentRequester.clear()
        }
    }
}
