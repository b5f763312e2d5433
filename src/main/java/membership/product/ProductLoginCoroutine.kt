package membership.product

import android.app.Activity
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest

/**
 * Builds a LoginRequest from the activity and client id and logs in through useCase.
 */
suspend fun ProductViewModelImpl.ProductLoginCoroutine(
    activity: Activity,
    clientId: Int
) {
    val request = LoginRequest(activity, clientId)
    useCase.login(request)
}
