package moreapps

import android.net.Uri
import com.google.android.gms.internal.ads.xj0

internal class UriOpener(private val url: Any?) : Runnable {
    override fun run() {
        // A null or non-String url throws on this cast.
        Uri.parse(url as String).let { xj0.e(it, null, false, 7) }
    }
}
