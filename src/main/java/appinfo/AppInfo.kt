package appinfo

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

/** This app's package info. */
val Context.packageInfo: PackageInfo
    get() = packageManager.getPackageInfo(packageName, 0)

/** The package info of [packageName] with [flags]. */
fun getPackageInfo(pm: PackageManager, packageName: String, flags: Int): PackageInfo =
    pm.getPackageInfo(packageName, flags)

/** This app's launcher intent, or a plain intent for the package when it has no launcher. */
val Context.launchIntent: Intent
    get() = packageManager.getLaunchIntentForPackage(packageName) ?: Intent().setPackage(packageName)
