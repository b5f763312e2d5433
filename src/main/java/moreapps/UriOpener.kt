/*
 * Parses the stored value as a URI string and opens it through UriLauncher.
 */
package moreapps

import android.net.Uri
import com.google.android.gms.internal.ads.UriLauncher

internal class UriOpener(private val url: Any?) : Runnable {
    override fun run() {
        Uri.parse(url as String).let { UriLauncher.openUri(it, null, false, 7) }
    }
}
