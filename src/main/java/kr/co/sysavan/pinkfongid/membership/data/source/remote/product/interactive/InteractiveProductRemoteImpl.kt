/*
 * Loads the interactive product page through ProductApiService and wraps it in the membership
 * Result type. The request must be a ProductRequest; its token, stage, application id, market and
 * language go to the api. The reply must be the Interactive page variant. Logging sits in
 * runCatching so a logger failure cannot change the outcome.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.product.interactive

import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.ProductRequest
import kr.co.sysavan.pinkfongid.membership.data.request.Request
import kr.co.sysavan.pinkfongid.membership.data.response.ProductPageResponse
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.ProductApiService
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.ProductRemote
import kr.co.sysavan.sscore.Logger

class InteractiveProductRemoteImpl(
    private val api: ProductApiService
) : ProductRemote {

    override suspend fun <T: Request> fetchProducts(
        request: T
    ): Result<ProductPageResponse> {

        // This check sits outside the try, so a request of another type throws instead of becoming
        // a failed Result. It also smart-casts request so its fields can be read below.
        require(request is ProductRequest)
        runCatching {
            Logger.getLogger("Membership")
                .debug("[Load page at Interactive] Pre-live : ${request.isPreLive} Token: ${request.token}", null)
        }

        return try {
            // The bearer token is sent as the access token and rgToken as the refresh token. If
            // the api returns any other page variant, the cast throws and the catch turns it into
            // a failed Result.
            val responsePage = api.fetchInteractiveProducts(
                accessToken = request.token.bearerToken,
                refreshToken = request.token.rgToken,
                stage = request.stage,
                applicationId = request.applicationId,
                market = request.market,
                lang = request.lang
            ) as ProductPageResponse.Interactive

            runCatching {
                Logger.getLogger("Membership").debug("[Load page at Interactive}] Response :\n$responsePage", null)
            }
            Result.success(responsePage)
        } catch (e: Exception) {
            runCatching {
                Logger.getLogger("Membership").debug("[Load page at Interactive}] error. ${e.printStackTrace()}", null)
            }
            // Any exception from the api call or the cast ends up here as a failed Result instead
            // of propagating to the caller.
            Result.fromException(e)
        }
    }
}
