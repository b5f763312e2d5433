package app.promo

import android.content.Intent
import android.net.Uri
import kr.co.sysavan.sscore.SSAppHolder

/** True when an installed app (of [packageName], if given) opens this URI. */
fun Uri.checkApplicationUrlScheme(packageName: String): Boolean {
    val intent = Intent(Intent.ACTION_VIEW, this)
    if (packageName.isNotEmpty()) intent.setPackage(packageName)
    return SSAppHolder.sharedApplication.packageManager.queryIntentActivities(intent, 0).isNotEmpty()
}

/** True when this app itself opens this URI. */
fun Uri.isApplicationUrl(): Boolean = checkApplicationUrlScheme(SSAppHolder.sharedApplication.packageName)
