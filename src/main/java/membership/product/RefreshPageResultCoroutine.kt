package membership.product

import kr.co.sysavan.pinkfongid.membership.data.Result

/**
 * This does no dispatching itself. RefreshPageCoroutine calls it inside ioDispatcher.
 */
suspend fun ProductViewModelImpl.RefreshPageResultCoroutine(): Result {
    return useCase2.refreshProductPage()
}
