package app.alvalin

import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.PIDManagementActivity
import net.openid.appauth.b_2
import net.openid.appauth.g_2

private suspend fun PinkfongID.codeExchangeCoroutine(
    response: g_2?,
    exception: b_2?,
    activity: PIDManagementActivity
) {
    // Token update runs on IO; the activity is only touched afterwards, on Main.
    withContext(Dispatchers.IO) {
        updateToken(response, exception)
    }
    withContext(Dispatchers.Main) {
        codeExchangeResult(exception, activity)
    }
}

private fun PinkfongID.codeExchangeResult(exception: b_2?, activity: PIDManagementActivity) {
    if (PinkfongID.isLoggedIn()) {
        // setResult comes before finish so the caller receives the access token.
        activity.setResult(
            Activity.RESULT_OK,
            Intent().apply { putExtra("access_token", PinkfongID.authState.a()) })
        activity.finish()

        PinkfongID.disposeAuthService()
        PinkfongID.lastSyncTime = 0
    } else {
        PinkfongID.logger.error("Authorization Code exchange failed${exception?.v ?: ""}")
        activity.finishWithError(
            exception
                ?: b_2.g(b_2.a_2.e, null)
        )
    }
}
