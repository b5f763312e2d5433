/*
 * Completes an AppAuth authorization-code exchange. The token response is applied to stored state
 * on the IO dispatcher, and then the management activity is closed on the main thread. Login state
 * after that update decides the outcome: either the access token goes back to the caller, or the
 * activity finishes with an error.
 */
package app.alvalin

import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.PIDManagementActivity
import net.openid.appauth.AuthorizationException
import net.openid.appauth.TokenResponse

internal suspend fun PinkfongID.codeExchangeCoroutine(
    response: TokenResponse?,
    exception: AuthorizationException?,
    activity: PIDManagementActivity
) {
    withContext(Dispatchers.IO) {
        updateAfterTokenResponse(response, exception)
    }
    withContext(Dispatchers.Main) {
        codeExchangeResult(exception, activity)
    }
}

private fun PinkfongID.codeExchangeResult(exception: AuthorizationException?, activity: PIDManagementActivity) {
    // Read after updateAfterTokenResponse, so it reflects the exchange just applied.
    if (PinkfongID.isLoggedIn) {
        activity.setResult(
            Activity.RESULT_OK,
            Intent().apply { putExtra("access_token", PinkfongID.authState.accessToken) })
        activity.finish()

        PinkfongID.disposeAuthService()
        PinkfongID.lastSyncTime = 0
    } else {
        PinkfongID.logger.error("Authorization Code exchange failed${exception?.error ?: ""}")
        // If AppAuth gave no exception, a generic client error is sent instead, so the caller
        // still receives a failure.
        activity.finishWithError(
            exception
                ?: AuthorizationException.fromTemplate(AuthorizationException.AuthorizationRequestErrors.CLIENT_ERROR, null)
        )
    }
}

/** AppAuth's token callback: exchanges on IO, then finishes the activity on Main. */
fun PinkfongID.exchangeCode(response: TokenResponse?, exception: AuthorizationException?, activity: PIDManagementActivity) {
    // Launched without waiting, so this returns before the exchange finishes.
    scope.launch { codeExchangeCoroutine(response, exception, activity) }
}
