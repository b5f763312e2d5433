package legacy.pinkfongtv

import android.app.Activity
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest

/**
 * Builds the same request as product login and sends it to useCase.login.
 */
suspend fun ProductViewModelImpl.PinkfongTvLoginCoroutine(
    activity: Activity,
    clientId: Int
) {
    val request = LoginRequest(activity, clientId)
    useCase.login(request)
}
