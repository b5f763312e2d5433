/*
 * Loads the Ptv product page through the membership API on the IO dispatcher and publishes its
 * banner, product states and notices into the base view model's mutable fields. Most outcomes
 * surface as a string resource in mutableCount, a state in mutableState or a selected product.
 * Each fetch path except refreshPage raises mutableFlag while the network call runs. Purchases of
 * a listed product go through caseHandler, whose result decides which product field receives it.
 */
package legacy.pinkfongtv

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import domain.MembershipApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.data.Notice
import kr.co.sysavan.pinkfongid.membership.data.Product
import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.hasPtvUOrJ
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest
import kr.co.sysavan.ssgamelib.R
import membership.pricing.MembershipViewModel
import membership.pricing.ProductState
import membership.pricing.PurchaseChecker
import membership.pricing.PurchaseChecker.PurchaseCheckResult

class ProductViewModelImpl(
    useCase: MembershipApi,
    private val caseHandler: PurchaseChecker<Product.Ptv>
) : MembershipViewModel<Product.Ptv>(useCase) {

    companion object {
        /**
         * Highest attempt number selectPage accepts before it stops asking for another sync
         * attempt.
         */
        private const val RETRY_COUNT_LIMIT = 5
    }

    init {
        // Loads the page as soon as the view model is built, so observers get data without an
        // explicit call.
        refreshPage()
    }

    override fun showDialog(activity: FragmentActivity, backType: Int) {
        viewModelScope.launch {
            PinkfongTvLoginCoroutine(activity, backType)
        }
    }

    // Reloads the page, then starts the purchase of the product whose in-app sku matches
    override fun requestVerification(sku: String) {
        viewModelScope.launch {
            // The flag is true only around the IO call and is cleared before any result is
            // applied.
            mutableFlag.value = true
            val result = withContext(Dispatchers.IO) { useCase.fetchProductPage() }
            mutableFlag.value = false
            when (result) {
                is Result.Success -> {
                    // A non-Ptv page throws IllegalArgumentException here, which is what makes the
                    // following cast succeed.
                    require(result.data is ProductPage.Ptv)
                    val data = result.data as ProductPage.Ptv
                    mutableBanner.value = data.header
                    setProducts(data.products)
                    setNotices(data.notices ?: emptyList())
                    val list = mutableProducts.value ?: return@launch
                    // Stops without a purchase when no product's in-app sku matches, including
                    // products whose inApp is null.
                    val bundle = list.firstOrNull {
                        (it.product as Product.Ptv).inApp?.sku == sku
                    } ?: return@launch
                    requestPurchase(bundle, list)
                }
                is Result.Error -> {
                    mutableBanner.value = null
                    setProducts(null)
                    setNotices(emptyList())
                }
            }
        }
    }

    override fun refresh() {
        viewModelScope.launch {
            mutableFlag.value = true
            val result = withContext(Dispatchers.IO) { useCase.fetchProductPage() }
            mutableFlag.value = false
            when (result) {
                is Result.Success -> applySyncResult(result)
                is Result.Error -> mutableCount.value = R.string.restore_all_fail
            }
        }
    }

    // Sync attempt number `page`; a failure asks for the next attempt until the limit is reached
    override fun selectPage(page: Int) {
        // Page must be 1 or more; 0 or a negative value throws before any coroutine is launched.
        require(page > 0) { "value must be greater than 1." }
        viewModelScope.launch {
            mutableFlag.value = true
            val result = withContext(Dispatchers.IO) { useCase.fetchProductPage() }
            mutableFlag.value = false
            when (result) {
                is Result.Success -> applySyncResult(result)
                is Result.Error -> {
                    // For example, a failure on page 4 publishes the error with next attempt 5,
                    // while a failure on page 5 clears mutableEvent and requests no further
                    // attempt.
                    if (page >= RETRY_COUNT_LIMIT) {
                        mutableEvent.value = null
                    } else {
                        mutableStateCode.value = Pair(result.error, page + 1)
                    }
                }
            }
        }
    }

    /**
     * Unlike refresh, this calls refreshProductPage, leaves mutableFlag untouched and sets a
     * message only when hasPtvUOrJ matches, never a success message.
     */
    fun refreshPage() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { useCase.refreshProductPage() }
            when (result) {
                is Result.Success -> {
                    require(result.data is ProductPage.Ptv)
                    val data = result.data as ProductPage.Ptv
                    mutableBanner.value = data.header
                    setProducts(data.products)
                    setNotices(data.notices ?: emptyList())
                    val page = mutableProducts.value?.map { it.product as Product.Ptv }
                    if (hasPtvUOrJ(page)) {
                        mutableCount.value = R.string.require_login_when_has_total_subs
                    }
                }
                is Result.Error -> {
                    mutableBanner.value = null
                    setProducts(null)
                    setNotices(emptyList())
                }
            }
        }
    }

    fun setNotices(notices: List<Notice>) {
        mutableNotices.value = notices
    }

    fun setProducts(products: List<Product.Ptv>?) {
        // A null or empty list becomes an empty list. Otherwise the guest status is read once and
        // shared by every ProductState built here.
        mutableProducts.value = if (products.isNullOrEmpty()) emptyList() else {
            val guest = useCase.isGuest()
            products.map { ProductState.Ptv(it, guest) }
        }
    }

    override fun selectProduct(product: Product) {
        mutableSelectedProduct.value = product as Product.Ptv
    }

    override fun requestPurchase(request: PurchaseRequest) {
        // Only Google subscription requests are accepted. Any other request throws before the
        // purchase starts.
        require(request is PurchaseRequest.Google.Subs)
        viewModelScope.launch {
            mutableFlag.value = true
            val result = withContext(Dispatchers.IO) { useCase.purchaseProduct(request) }
            mutableFlag.value = false
            when (result) {
                is Result.Success -> {
                    val state = result.state
                    // A null state means the result carries a page. Its products replace the list
                    // directly, bypassing setProducts, so a null product list stays null, and the
                    // banner and notices are not updated.
                    if (state == null) {
                        require(result.data is ProductPage.Ptv)
                        val guest = useCase.isGuest()
                        mutableProducts.value = (result.data as ProductPage.Ptv).products?.map { ProductState.Ptv(it, guest) }
                        return@launch
                    }
                    mutableState.value = state
                }
                is Result.Error -> mutableState.value = result.error
            }
        }
    }

    /**
     * Shared by refresh and selectPage. Reports restore_all_success unless the products include
     * one matched by hasPtvUOrJ, in which case the login-required message is shown instead.
     */
    private fun applySyncResult(result: Result.Success<*>) {
        require(result.data is ProductPage.Ptv)
        val data = result.data as ProductPage.Ptv
        mutableBanner.value = data.header
        setProducts(data.products)
        setNotices(data.notices ?: emptyList())
        val page = mutableProducts.value?.map { it.product as Product.Ptv }
        mutableCount.value =
            if (hasPtvUOrJ(page)) R.string.require_login_when_has_total_subs
            else R.string.restore_all_success
    }

    fun requestPurchase(bundle: ProductState<Product.Ptv>, list: List<ProductState<Product.Ptv>>) {
        // An empty product list never reaches caseHandler and is reported as unavailable.
        if (list.isEmpty()) {
            mutableCount.value = R.string.membership_item_unavailable
        } else {
            val products = list.map { it.product as Product.Ptv }
            // The checker receives a fresh ArrayList of the products, not the state list itself.
            when (val check = caseHandler.check(bundle, ArrayList(products))) {
                is PurchaseCheckResult.Valid -> mutablePurchasedProduct.value = bundle.product
                is PurchaseCheckResult.Impossible -> {
                    // The checker's status is stored on the product before it is published, so
                    // observers of the pending product see it. Warning does the same for the
                    // current product, and unmatched results change nothing.
                    bundle.product!!.setPurchaseStatus(check.status)
                    mutablePendingProduct.value = bundle.product
                }
                is PurchaseCheckResult.Warning -> {
                    bundle.product!!.setPurchaseStatus(check.status)
                    mutableCurrentProduct.value = bundle.product
                }
                is PurchaseCheckResult.Unverified -> mutableCount.value = R.string.membership_item_unavailable
                else -> Unit
            }
        }
    }
}
