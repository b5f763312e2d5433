/*
 * Runs the geo-IP check on the IO dispatcher, then delivers its completion to the listener's
 * onServiceAvailabilityChanged on the main thread.
 */
package app.alvalin

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PinkfongID.checkGeoIpAsyncCoroutine(listener: PinkfongID.AuthMarker) {
    val completion = withContext(Dispatchers.IO) {
        checkGeoIpCoroutine()
    }
    withContext(Dispatchers.Main) {
        checkGeoIpAsyncResult(listener, completion)
    }
}

private fun checkGeoIpAsyncResult(listener: PinkfongID.AuthMarker, completion: PinkfongID.AuthCompletion) {
    listener.onServiceAvailabilityChanged(completion)
}
