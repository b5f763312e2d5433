package kr.co.sysavan.sspermission

import android.app.Activity
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import permission.PermissionParam
import permission.PermissionResult
import permission.ShowDialogIfNeededJob
import permission.ShowPermissionDialogJob

/**
 * Lifecycle observer that owns one requester, built from the host passed to the constructor.
 * The requester is created once per delegate and kept for its whole life.
 */
class SSPermissionActivityResultDelegate(launcherHost: ActivityResultRegistry) : DefaultLifecycleObserver {
    @JvmField
    val requester = PermissionRequester.ByActivityResultLauncher(launcherHost)

    /**
     * Of the lifecycle overrides, only this one has a body, and it registers the requester with
     * the given owner.
     */
    override fun onCreate(owner: LifecycleOwner) {
        requester.register(owner)
    }

    /**
     * Observes the owner's lifecycle, so the requester registers its launcher when the owner is
     * created.
     */
    fun register(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
    }

    /**
     * Shows the permission dialog where it is due, then asks for the required permissions and
     * the optional ones through this delegate's launcher.
     */
    suspend fun requestPermissionSimultaneously(activity: Activity, required: List<String>, optional: List<String>): PermissionResult =
        // mask 56: the given activity and lists, all three flags on
        ShowPermissionDialogJob(PermissionParam(activity, ArrayList(required), ArrayList(optional), 56), false) {
            ShowDialogIfNeededJob(false, this)(it)
        }()
}
