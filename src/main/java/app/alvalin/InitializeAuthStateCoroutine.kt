package app.alvalin

import net.openid.appauth.AuthState

internal suspend fun PinkfongID.initializeAuthStateCoroutine() {
    // Runs before reading authState so the configuration check sees synced state.
    syncWithOtherApps()

    val authState = PinkfongID.authState
    // Without a known service configuration, start over from the configured one
    if (authState.authorizationServiceConfiguration == null) {
        PinkfongID.saveAuthState(AuthState(pidConfig.createAuthorizationServiceConfiguration()))
    }
}
