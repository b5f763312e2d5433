/*
 * Declares the account calls: logout and token refresh suspend, while login, the logged-in check
 * and the user info return at once; login may answer null.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.user

import kr.co.sysavan.pinkfongid.membership.data.PidUserInfo
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest

interface UserRemote {
    suspend fun logout(): Boolean
    fun login(request: LoginRequest): Boolean?
    suspend fun refreshToken(): Result<String?>
    fun isLoggedIn(): Boolean
    fun getUserInfo(): PidUserInfo
}
