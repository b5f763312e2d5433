/*
 * Implements UserRemote by delegating each operation to the PinkfongID instance passed in. Login,
 * logout and login-state checks go straight to it, and user info is built from its userId and
 * email.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.user

import kr.co.sysavan.pinkfongid.membership.data.PidUserInfo
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest
import app.alvalin.PinkfongID

class UserRemoteImpl(
    private val pinkfongID: PinkfongID
) : UserRemote {

    /**
     * When logged out this succeeds with null instead of failing. When logged in it asks for the
     * access token without forcing a refresh, and maps an unsuccessful token pack to
     * State.PidAccessTokenFreshFail.
     */
    override suspend fun refreshToken(): Result<String?> = when {
            isLoggedIn() -> {
                val tokenPack = pinkfongID.fetchAccessToken(forceRefresh = false, null)
                if (tokenPack.isSuccess) {
                    Result.success(tokenPack.token)
                } else {
                    Result.fromState(State.PidAccessTokenFreshFail)
                }
            }
            else -> Result.success(null)
        }

    override fun login(request: LoginRequest): Boolean? {
        // This only starts sign-in with the caller's activity and request code. Returning true
        // means the request was issued, not that the user ended up logged in.
        pinkfongID.signIn(request.activity, request.requestCode)
        return true
    }

    override suspend fun logout(): Boolean {
        pinkfongID.logout(true)
        return true
    }

    override fun getUserInfo(): PidUserInfo = PidUserInfo(
        pinkfongID.userId,
        pinkfongID.email,
    )

    override fun isLoggedIn(): Boolean = pinkfongID.isLoggedIn
}
