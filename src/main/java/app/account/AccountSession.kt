/*
 * Each AccountSessionImpl member forwards to a single call on the UserRemote it is given and holds
 * no state of its own, so the sign-in state lives in the remote.
 */
package app.account

import kr.co.sysavan.pinkfongid.membership.data.PidUserInfo
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest
import kr.co.sysavan.pinkfongid.membership.data.source.remote.user.UserRemote

/** The signed-in PinkfongID account as the membership use cases see it. */
interface AccountSession {
    suspend fun checkLogin(): Boolean
    fun isSignedIn(): Boolean
    suspend fun getToken(): Result<String?>
    fun login(request: LoginRequest)
    suspend fun logout()
    fun getUserInfo(): PidUserInfo
}

class AccountSessionImpl(private val remote: UserRemote) : AccountSession {
    /**
     * The suspend checkLogin and the plain isSignedIn return the same remote.isLoggedIn answer,
     * but only the plain one can be called outside a coroutine.
     */
    override suspend fun checkLogin() = remote.isLoggedIn()
    override fun isSignedIn() = remote.isLoggedIn()
    /**
     * Every token request calls remote.refreshToken.
     */
    override suspend fun getToken() = remote.refreshToken()
    override fun login(request: LoginRequest) {
        remote.login(request)
    }

    override suspend fun logout() {
        remote.logout()
    }

    override fun getUserInfo() = remote.getUserInfo()
}
