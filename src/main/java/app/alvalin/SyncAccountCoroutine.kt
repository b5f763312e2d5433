/*
 * Suspends while PinkfongID syncs the account with other apps.
 */
package app.alvalin

suspend fun syncAccount() {
    PinkfongID.syncWithOtherApps()
}
