package domain

import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest

/** The product page use case. isPreLive / setPreLive switch the page between the test and live stage. */
interface MembershipApi {
    fun getToken(): String?
    fun isPreLive(): Boolean
    fun setPreLive(enabled: Boolean)
    suspend fun login(request: LoginRequest)
    suspend fun fetchProductPage(): Result<ProductPage>
    suspend fun refreshProductPage(): Result<ProductPage>
    suspend fun purchaseProduct(request: PurchaseRequest): Result<*>
    fun clearSession()

    /** True when signed in. */
    fun isGuest(): Boolean
}
