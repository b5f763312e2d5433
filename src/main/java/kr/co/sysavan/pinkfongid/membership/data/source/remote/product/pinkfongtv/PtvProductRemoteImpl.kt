/*
 * Loads the Pinkfong TV product page through ProductApiService and returns it as a membership
 * Result. It follows the same steps as the interactive remote, but calls fetchPtvProducts and
 * expects the Ptv page variant. The request must be a ProductRequest. Logging calls are wrapped in
 * runCatching so they cannot alter the result.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.product.pinkfongtv

import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.ProductRequest
import kr.co.sysavan.pinkfongid.membership.data.request.Request
import kr.co.sysavan.pinkfongid.membership.data.response.ProductPageResponse
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.ProductApiService
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.ProductRemote
import kr.co.sysavan.sscore.Logger

class PtvProductRemoteImpl(
    private val api: ProductApiService
) : ProductRemote {

    override suspend fun <T: Request> fetchProducts(
        request: T
    ): Result<ProductPageResponse> {

        // This runs before the try, so a request of another type throws rather than producing a
        // failed Result. It also smart-casts request to ProductRequest for the field reads below.
        require(request is ProductRequest)
        runCatching {
            Logger.getLogger("Membership")
                .debug("[Load page at PTV] Pre-live : ${request.isPreLive} Token: ${request.token}", null)
        }

        return try {
            // The same token, stage, application, market and language fields as the interactive
            // call are sent here. A reply that is not the Ptv variant makes the cast throw, and
            // that exception is caught below.
            val responsePage = api.fetchPtvProducts(
                accessToken = request.token.bearerToken,
                refreshToken = request.token.rgToken,
                stage = request.stage,
                applicationId = request.applicationId,
                market = request.market,
                lang = request.lang
            ) as ProductPageResponse.Ptv

            runCatching {
                Logger.getLogger("Membership").debug("[Load page at PTV] Response :\n$responsePage", null)
            }
            Result.success(responsePage)
        } catch (e: Exception) {
            runCatching {
                Logger.getLogger("Membership").debug("[Load page at PTV] error. ${e.printStackTrace()}", null)
            }
            // Failures from the network call or the cast are returned as a failed Result rather
            // than thrown.
            Result.fromException(e)
        }
    }
}
