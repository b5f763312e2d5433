/*
 * Decides whether the service is available here, using the in-memory lastResult if present,
 * otherwise a blocking OkHttp call to the geo-IP endpoint. A successful answer is saved to
 * preferences and cached. Any failure falls back to the last saved availability, with the error
 * attached.
 */
package app.alvalin

import androidx.core.content.edit
import okhttp3.Request
import kr.co.sysavan.sscore.SSAppHolder
import org.json.JSONObject

internal suspend fun PinkfongID.checkGeoIpCoroutine(): PinkfongID.AuthCompletion {
    // Preference keys of the last known geo-IP result
    val availableKey   = "local_checkgeoip_available"
    val countryCodeKey = "local_checkgeoip_countrycode"

    return runCatching {
        // Because runCatching is inline, this returns from the whole function, so a cached value
        // skips both the network and onSuccess.
        lastResult?.let { return it }

        val worker = SSAppHolder.sharedWorker

        val request = Request.Builder().url(pidConfig.checkGeoIPEndpointUri.toString()).build()
        val response = worker.newCall(request).execute()
        if (!response.isSuccessful) {
            response.close()
            error("HTTP ${response.code}")
        }

        val rawJson = response.body!!.string()
        PinkfongID.logger.debug(rawJson)

        val json = JSONObject(rawJson)
        val available  = json.optBoolean("available", false)
        val countryCode = json.optString("country")

        prefs.edit {
            putBoolean(availableKey, available)
            putString (countryCodeKey, countryCode)
        }
        PinkfongID.AuthCompletion(null, available)

    }.onSuccess { result ->
        lastResult = result
    }.getOrElse { e ->
        PinkfongID.logger.error("", e)
        val available  = prefs.getBoolean(availableKey, false)
        val countryCode = prefs.getString(countryCodeKey, null)
        PinkfongID.AuthCompletion(
            PIDError.fromThrowable(e),
            available,
        )
    }
}
