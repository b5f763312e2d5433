/*
 * Fetches the product page result from useCase. RefreshPageCoroutine runs it on ioDispatcher.
 */
package membership.product

import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result

suspend fun ProductViewModelImpl.RefreshPageResultCoroutine(): Result<ProductPage> {
    return useCase.refreshProductPage()
}
