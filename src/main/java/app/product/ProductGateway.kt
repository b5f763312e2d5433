/*
 * ProductGatewayImpl keeps the pre-live flag and clearing in ProductCache and fetches pages from
 * ProductRemote. A successful fetch is unwrapped by page kind, and only an interactive page is
 * written to the cache before it is returned.
 */
package app.product

import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.ProductRequest
import kr.co.sysavan.pinkfongid.membership.data.response.ProductPageResponse
import kr.co.sysavan.pinkfongid.membership.data.source.local.product.ProductCache
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.ProductRemote

/** The product page from the product server, cached; the pre-live flag picks the test stage. */
interface ProductGateway {
    fun isPreLive(): Boolean
    fun setPreLive(enabled: Boolean)
    fun clearSession()
    suspend fun getProductPage(request: ProductRequest): Result<ProductPage>
}

class ProductGatewayImpl(
    private val remote: ProductRemote,
    private val cache: ProductCache,
) : ProductGateway {
    /**
     * The flag lives only in the cache, and this class stores nothing itself.
     */
    override fun isPreLive() = cache.isPreLiveMode()
    override fun setPreLive(enabled: Boolean) = cache.setPreLiveMode(enabled)
    override fun clearSession() = cache.clear()

    override suspend fun getProductPage(request: ProductRequest): Result<ProductPage> =
        when (val result = remote.fetchProducts(request)) {
            // A PTV page is not cached: the cache keeps the interactive page.
            is Result.Success -> if (result.data is ProductPageResponse.Ptv) {
                // The remote result's state is carried over to the new Success along with the
                // unwrapped page.
                Result.Success((result.data as ProductPageResponse.Ptv).productPage, result.state)
            } else {
                // Any data that is not Ptv is cast to Interactive, so any other response kind
                // would throw ClassCastException.
                val page = (result.data as ProductPageResponse.Interactive).productPage
                cache.setInteractivePage(page)
                Result.Success(page, result.state)
            }
            is Result.Error -> result
        }
}
