/*
 * Fetches an access token in the caller's coroutine context, then passes the AuthToken to the
 * optional listener on the main thread, where a null listener drops it.
 */
package app.alvalin

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PinkfongID.fetchAccessTokenAsyncCoroutine(
    forceRefresh: Boolean,
    parameters: Map<String, String>,
    listener: PinkfongID.TokenAuthMarker?
) {
    val authToken = PinkfongID.fetchAccessToken(forceRefresh, parameters)
    withContext(Dispatchers.Main) {
        fetchAccessTokenResult(listener, authToken)
    }
}

private fun fetchAccessTokenResult(listener: PinkfongID.TokenAuthMarker?, authToken: PinkfongID.AuthToken) {
    listener?.onResult(authToken)
}
