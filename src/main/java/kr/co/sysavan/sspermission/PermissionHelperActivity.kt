/*
 * Runs the stored permissionRequestAction inside a window that ignores touches and finishes when
 * that action returns. It also routes permission results back to whichever ByManual requester is
 * current, matching them by request code to a pending callback and ignoring codes with no
 * callback.
 */
package kr.co.sysavan.sspermission

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kr.co.sysavan.sspermission.PermissionRequester.ByManual

class PermissionHelperActivity : AppCompatActivity() {
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        with(SSPermissionManager) {
            // currentRequester is a weak reference cleared after each request, so a result that
            // arrives after that finds null and is dropped.
            ByManual.currentRequester.get()?.run {
                pendingCallbacks.get(requestCode)
                    ?.also { callback ->
                        val outGranted = grantResults
                            .map { grantResult -> grantResult == PackageManager.PERMISSION_GRANTED }
                            .toTypedArray()
                        callback(permissions, outGranted)
                    }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_NOT_TOUCHABLE lets touches pass through this window while the action runs.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        lifecycleScope.launch {
            permissionRequestAction?.invoke(this@PermissionHelperActivity)
            finish()
        }
    }

    companion object {
        /**
         * Must be set before the activity starts; if it is null, onCreate finishes the activity at
         * once.
         */
        var permissionRequestAction: (suspend (AppCompatActivity) -> Unit)? = null
    }
}
