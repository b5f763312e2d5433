/*
 * Initialization consists only of creating the auth state.
 */
package app.alvalin

internal suspend fun PinkfongID.initializeCoroutine() {
    createAuthState()
}
