/*
 * Bridges permission requests from native game code to Android and reports each outcome through
 * nativeRequestPermissionResult, always posted on SharedGLQueue. requestPermission maps a numeric
 * type to a permission name and checks it. When a prompt is needed, it launches on the Cocos2dx
 * activity's lifecycle scope and runs a RequestPermissionsJob with the requester of the delegate
 * given to setPermissionDelegate.
 */
package kr.co.sysavan

import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.lifecycleScope
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.ssgamelib.SharedGLQueue
import kr.co.sysavan.sspermission.SSPermissionActivityResultDelegate
import kr.co.sysavan.sspermission.SSPermissionManager
import org.cocos2dx.lib.Cocos2dxActivity
import permission.PermissionParam
import permission.RequestPermissionsJob

object SSGamePermission {

    /**
     * Held weakly; once it is empty, a request skips the prompt and reports the state that was
     * checked before it.
     */
    private var permissionDelegate = WeakReference<SSPermissionActivityResultDelegate>(null)

    @JvmStatic
    fun setPermissionDelegate(delegate: WeakReference<SSPermissionActivityResultDelegate>) {
        permissionDelegate = delegate
    }

    external fun nativeRequestPermissionResult(requestCode: Int, isGranted: Boolean, allowRationale: Boolean)

    /**
     * Null when no Cocos2dx activity exists, in which case a request that needs a prompt launches
     * nothing and no result reaches native code.
     */
    private val mainScope: CoroutineScope?
        get() =
            Cocos2dxActivity.getActivity()?.let { activity ->
                activity.lifecycleScope
            }

    private fun shouldShowRequestPermissionRationale(name: String): Boolean {
        // Before API 23 there is no rationale, so a denied permission gets allowRationale true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false
        }

        val activity = Cocos2dxActivity.getActivity()!!
        return activity.shouldShowRequestPermissionRationale(name)
    }

    // type 0: custom, 1: camera permission, 2 and 3: storage permission
    @JvmStatic
    fun requestPermission(requestCode: Int, type: Int, customPermission: String, forceRequest: Boolean) {
        val permName = if (type == 1) {
            android.Manifest.permission.CAMERA
        } else if (type == 3 || type == 2) {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        } else if (type == 0) {
            customPermission
        } else {
            throw IllegalStateException("Unknown RequestPermissionType")
        }
        var perm = SSPermissionManager.isGranted(permName)

        // For example, type 3 on API 30, not granted, with WRITE_EXTERNAL_STORAGE absent from the
        // manifest's requested permissions, is reported as granted without a prompt; type 2 never
        // takes this branch.
        if (Build.VERSION.SDK_INT > 28 && type == 3 &&
            !perm
        ) {
            // check is manifest contains
            val permCommon = permName
            // A failed package lookup gives an empty list, which also counts as not requested.
            val packageInfo = runCatching {
                val app = SSAppHolder.sharedApplication
                app.packageManager.getPackageInfo(
                    app.packageName,
                    PackageManager.GET_PERMISSIONS
                )
            }.getOrNull()

            val packagePermissions = packageInfo?.requestedPermissions ?: emptyArray()

            // check if the app has requested this permission
            if (!packagePermissions.contains(permCommon)) {
                perm = true
            }
        }

        // A missing permission or forceRequest shows the prompt; otherwise the current state is
        // reported as both the grant and the rationale flag.
        if (!perm || forceRequest) {
            mainScope?.launch {
                val param = permissionDelegate.get()?.let {
                    // mask 59: the current activity, no required permission, all three flags on
                    val param = PermissionParam(null, null, arrayListOf(permName), 59)
                    // The request job runs on the main thread.
                    withContext(Dispatchers.Main) {
                        RequestPermissionsJob(param, it.requester)()
                    }
                }

                // Granted only if no optional permission was denied; with no delegate the earlier
                // value stands.
                perm = param?.deniedOptionalPermissions?.isEmpty() ?: perm

                // Denied with a rationale to show gives false; denied with none to show, or
                // granted, gives true.
                val allowRationale = perm || !shouldShowRequestPermissionRationale(permName)
                SharedGLQueue.enqueue {
                    nativeRequestPermissionResult(requestCode, perm, allowRationale)
                }
            }
        } else {
            SharedGLQueue.enqueue {
                nativeRequestPermissionResult(requestCode, perm, perm)
            }
        }
    }
}
