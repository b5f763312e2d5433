/*
 * Fetches a product page for a request of any Request subtype, handing the page back wrapped in
 * Result.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.product

import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.Request
import kr.co.sysavan.pinkfongid.membership.data.response.ProductPageResponse

interface ProductRemote {
    suspend fun <T : Request> fetchProducts(request: T): Result<ProductPageResponse>
}
