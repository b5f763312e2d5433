/*
 * Logs out in the caller's coroutine context, then on the main thread re-syncs owned items and
 * authorization through MembershipProxy before calling onLogout.
 */
package app.alvalin

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.cocos2dx.common.MembershipProxy

internal suspend fun PinkfongID.logoutAsyncCoroutine(
    clearWebViewCookies: Boolean,
    listener: PinkfongID.LogoutListener?
) {
    PinkfongID.logout(clearWebViewCookies)
    withContext(Dispatchers.Main) {
        logoutResult(listener)
    }
}

private fun logoutResult(listener: PinkfongID.LogoutListener?) {
    // With no listener, the membership refresh is skipped as well.
    if (listener != null) {
        MembershipProxy.syncOwnedItems(false)
        MembershipProxy.checkAuthorized()
        listener.onLogout()
    }
}
