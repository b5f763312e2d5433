/*
 * Applies an OAuth token response to the shared AuthState and persists it. It then copies the
 * refresh token, user id and email into the prefs of AlvaLinStateShareProvider. On success, the ID
 * token's payload is base64url-decoded and read as JSON for the user id and email; an
 * invalid_grant error instead clears all three values. Prefs are written only when the copied
 * ContentValues differ from what was read, and syncAccount runs last in every path.
 */
package app.alvalin

import android.content.ContentValues
import android.util.Base64
import kr.co.sysavan.pinkfongid.AlvaLinStateShareProvider
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.TokenResponse
import org.json.JSONObject

suspend fun updateAfterTokenResponse(
    tokenResponse: TokenResponse?,
    exception: AuthorizationException?
): AuthState? {
    val authState = PinkfongID.authState
    authState.update(tokenResponse, exception)

    PinkfongID.saveAuthState(authState)

    // This snapshot is left unmodified so the comparison before saving can tell whether anything
    // changed.
    val values = AlvaLinStateShareProvider.readAllPrefs()
    val updatedValues: ContentValues = ContentValues(values)

    if (tokenResponse != null) {
        updatedValues.put("REFRESH_TOKEN", authState.refreshToken)

        val idToken = tokenResponse.idToken
        if (!idToken.isNullOrEmpty()) {
            // The token payload is the second dot-separated section
            val parts: List<String> = idToken.split(".")
            if (parts.size > 1) {
                try {
                    val idTokenData = Base64.decode(parts[1], Base64.URL_SAFE)
                    val idTokenJson = String(idTokenData, Charsets.UTF_8)

                    val obj = JSONObject(idTokenJson)
                    // Claims missing from the payload fall back to the values PinkfongID already
                    // holds, so their absence never clears them.
                    val userId = obj.optLong("user_id", PinkfongID.userId)
                    updatedValues.put("USERID", userId)

                    val userEmail = obj.optString("email", PinkfongID.email)
                    updatedValues.put("EMAIL", userEmail)
                } catch (e: Exception) {
                    PinkfongID.logger.error("", e)
                }
            }
        }
    } else {
        //reset
        if (exception != null && exception.error == "invalid_grant") {
            PinkfongID.logger.error("updateAfterTokenResponse. error: invalid_grant", null)

            updatedValues.put("REFRESH_TOKEN", "")
            updatedValues.put("USERID", 0L)
            updatedValues.put("EMAIL", "")
        }
    }

    if (updatedValues != values) {
        AlvaLinStateShareProvider.savePrefs(updatedValues, true)
    }

    syncAccount()

    return authState
}
