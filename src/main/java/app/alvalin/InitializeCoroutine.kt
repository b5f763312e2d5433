package app.alvalin

private suspend fun PinkfongID.initializeCoroutine() {
    // Initialization here consists only of creating the auth state.
    createAuthState()
}
