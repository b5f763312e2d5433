package legacy.pinkfongtv

import android.app.Activity
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest

/**
 * Builds the same request as product login but sends it to useCase.pinkfongTvLogin.
 */
suspend fun ProductViewModelImpl.PinkfongTvLoginCoroutine(
    activity: Activity,
    clientId: Int
) {
    val request = LoginRequest(activity, clientId)
    useCase.pinkfongTvLogin(request)
}
