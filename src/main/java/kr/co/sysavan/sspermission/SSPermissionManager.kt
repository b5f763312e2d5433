/*
 * Acts as the process-wide entry point for permission checks and is started by AndroidX App
 * Startup after SSCore's initializer. Grant checks go through ContextCompat against the shared
 * application. The permissions the app's package requests are read lazily from its package info.
 */
package kr.co.sysavan.sspermission

import android.content.Context
import android.content.pm.PackageManager
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSCore
import androidx.core.content.ContextCompat
import androidx.startup.Initializer
import appinfo.getPackageInfo

object SSPermissionManager {
    /**
     * Returns an empty array when the package info lists no requested permissions.
     */
    private object RequestedPermissionsProvider: Function0<Array<String>> {
        override operator fun invoke(): Array<String> =
            getPackageInfo(SSAppHolder.sharedApplication.packageManager,
            SSAppHolder.sharedApplication.packageName,
            PackageManager.GET_PERMISSIONS)
            .requestedPermissions ?: arrayOf<String>()
    }

    /**
     * Computed on first access and kept for the rest of the process.
     */
    private val permissionsLazy by lazy(RequestedPermissionsProvider)
    fun isGranted(permission: String) =
            ContextCompat.checkSelfPermission(
            SSAppHolder.sharedApplication,
                permission) == PackageManager.PERMISSION_GRANTED

    class AndroidXStartUpInitializer: Initializer<Any> {
        /**
         * Returns the object itself; listing SSCore's initializer as a dependency makes it run
         * first.
         */
        override fun create(context: Context): Any = SSPermissionManager

        override fun dependencies(): List<Class<out Initializer<*>>> =
            listOf(SSCore.AndroidXStartUpInitializer::class.java)
    }
}
