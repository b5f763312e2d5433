package app.alvalin

import net.openid.appauth.a_2

private suspend fun PinkfongID.initializeAuthStateCoroutine() {
    // Runs before reading authState so the configuration check sees synced state.
    syncWithOtherApps()

    val authState = PinkfongID.authState
    val lastResponse = authState.d
    // Without a known service configuration, start over from the configured one
    if ((if (lastResponse != null) lastResponse.b.a else authState.c) == null
    ) {
        PinkfongID.saveAuthState(a_2(pidConfig.createServiceConfiguration()))
    }
}
