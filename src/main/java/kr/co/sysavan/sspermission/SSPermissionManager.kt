package kr.co.sysavan.sspermission

import android.content.Context
import android.content.pm.PackageManager
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSCore
import schedule.PackageInfoHelper
import v1.b_2

object SSPermissionManager {
    private object RequestedPermissionsProvider: Function0<Array<String>> {
        override operator fun invoke(): Array<String> =
            PackageInfoHelper.getPackageInfo(SSAppHolder.sharedApplication.packageManager,
            SSAppHolder.sharedApplication.packageName,
            PackageManager.GET_PERMISSIONS)
            .requestedPermissions ?: arrayOf<String>()
    }

    /**
     * The package info is read once, on first access, and kept for the life of the process.
     */
    private val permissionsLazy by lazy(RequestedPermissionsProvider)
    fun isGranted(permission: String) =
            c0.a_2.checkSelfPermission(
            SSAppHolder.sharedApplication,
                permission) == PackageManager.PERMISSION_GRANTED

    class AndroidXStartUpInitializer: b_2<Any> {
        override fun b(context: Context): Any = SSPermissionManager

        override fun a(): List<Class<out b_2<*>>> =
            listOf(SSCore.AndroidXStartUpInitializer::class.java)
    }
}
