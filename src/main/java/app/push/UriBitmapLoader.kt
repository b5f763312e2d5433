/*
 * Loads a bitmap from an https URL, an android_asset file URL or any other URI through the content
 * resolver. Every failure is logged and returned as null.
 */
package app.push

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.IOException
import java.io.InputStream
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sspush.SSPush

object UriBitmapLoader {
    suspend fun load(uri: String): Bitmap? = kotlin.runCatching {
        openStream(uri).use { BitmapFactory.decodeStream(it) }
    }.getOrElse { e ->
        SSPush.logger.error("", e)
        null
    }

    private suspend fun openStream(uri: String): InputStream? {
        when {
            uri.startsWith("https://") -> {
                // The response body is streamed directly to the decoder. A missing body throws,
                // and load turns that into null.
                val response = newGetCall(SSAppHolder.sharedWorker, uri).await()
                return response.body?.byteStream() ?: throw IOException("Body is empty")
            }
            uri.startsWith("file:///android_asset/") -> return SSAppHolder.sharedApplication.assets.open(uri.removePrefix("file:///android_asset/"))
            else -> return SSAppHolder.sharedApplication.contentResolver.openInputStream(Uri.parse(uri))
        }
    }
}
