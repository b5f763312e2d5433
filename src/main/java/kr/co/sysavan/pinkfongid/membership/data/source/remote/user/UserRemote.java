/*
 * Contract for the remote user session: login runs without suspending and returns a Boolean,
 * logout and refreshToken are suspend calls, and isLoggedIn and getUserInfo report the current
 * state.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.user;

import kr.co.sysavan.pinkfongid.membership.data.PidUserInfo;
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest;

import kotlin.coroutines.Continuation;

public interface UserRemote {
    Object logout(Continuation continuation);

    Boolean login(LoginRequest loginRequest);

    Object refreshToken(Continuation continuation);

    boolean isLoggedIn();

    PidUserInfo getUserInfo();
}
