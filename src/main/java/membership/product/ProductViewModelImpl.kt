/*
 * Loads a product page off the main thread and publishes its banner, products, notices and a
 * message resource into observable holders inherited from MembershipViewModel. refresh, selectPage
 * and requestVerification each set mutableFlag, fetch on ioDispatcher, clear the flag, then apply
 * the page or handle the error. requestVerification also finds a product by SKU and passes it to
 * selectProduct. selectProduct asks the PurchaseChecker about the chosen state and routes the
 * product to a different holder for each result. requestPurchase sends a purchase and then
 * replaces the product list or publishes a returned state or error.
 */
package membership.product

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import domain.MembershipApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.data.Notice
import kr.co.sysavan.pinkfongid.membership.data.Product
import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.hasProductJ
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest
import kr.co.sysavan.ssgamelib.R
import membership.pricing.MembershipViewModel
import membership.pricing.PurchaseChecker.PurchaseCheckResult
import membership.pricing.PurchaseChecker
import membership.pricing.ProductState

class ProductViewModelImpl(
    useCase: MembershipApi,
    private val caseHandler: PurchaseChecker<Product.Interactive>
) : MembershipViewModel<Product.Interactive>(useCase) {

    /**
     * Each use-case call runs through withContext on this dispatcher, and the holders are written
     * after it returns, back on the viewModelScope context.
     */
    internal val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    private fun applyPageResult(
        result: Result.Success<*>
    ) {
        // A different page type fails here with IllegalArgumentException, so the cast below cannot
        // fail.
        require(result.data is ProductPage.Interactive)
        val pageData = result.data as ProductPage.Interactive
        mutableBanner.value = pageData.header
        setProducts(pageData.products)
        setNotices(
            notices = pageData.notices.orEmpty()
        )
        // Reads the list setProducts has just published and drops entries with a null product;
        // hasProductJ then picks one of the two string resources.
        mutableCount.value = if (mutableProducts.value?.mapNotNull { it.product }.hasProductJ()) {
            R.string.require_login_when_has_total_subs
        } else R.string.restore_all_success
    }

    internal fun setProducts(products: List<Product.Interactive>?) {
        // Null and empty input both publish an empty list, never null. Products are sorted by
        // sequence ascending, so sequences 3, 1, 2 come out as 1, 2, 3. The guest flag is read
        // once and shared by every state.
        mutableProducts.value = if (!products.isNullOrEmpty()) {
            val guest = useCase.isGuest()
            products.sortedBy { it.sequence }.map {
                ProductState.InteractiveState(it, guest)
            }
        } else emptyList()
    }

    internal fun setNotices(notices: List<Notice>) {
        mutableNotices.value = notices
    }

    override fun showDialog(
        activity: FragmentActivity,
        enabled: Int
    ) {
        // Launching in viewModelScope ties the call to the view model's lifetime.
        viewModelScope.launch {
            ProductLoginCoroutine(activity, enabled)
        }
    }

    fun selectProduct(
        bundle: ProductState<Product.Interactive>,
        result: List<ProductState<Product.Interactive>>
    ) {
        // With no candidates the product is reported unavailable without consulting the checker.
        if (result.isEmpty()) {
            mutableCount.value = R.string.membership_item_unavailable
        } else {
            val products = result.map { it.product }
            // The checker receives a new ArrayList holding the products, not the caller's list.
            when (val check = caseHandler.check(bundle, ArrayList(products))) {
                is PurchaseCheckResult.Valid -> {
                    mutablePurchasedProduct.value = bundle.product
                }
                is PurchaseCheckResult.Impossible -> {
                    // Impossible and Warning both stamp the checker's status on the product before
                    // publishing it. The !! throws if the state has no product.
                    bundle.product!!.setPurchaseStatus(check.status)
                    mutablePendingProduct.value = bundle.product
                }
                is PurchaseCheckResult.Warning -> {
                    bundle.product!!.setPurchaseStatus(check.status)
                    mutableCurrentProduct.value = bundle.product
                }
                is PurchaseCheckResult.Unverified -> {
                    mutableCount.value = R.string.membership_item_unavailable
                }
                else -> Unit
            }
        }
    }

    override fun refresh() {
        viewModelScope.launch {
            mutableFlag.value = true
            val result = withContext(ioDispatcher) { useCase.fetchProductPage() }
            // The flag is cleared before branching, so it resets on both success and error.
            mutableFlag.value = false
            when (result) {
                is Result.Success -> {
                    this@ProductViewModelImpl.applyPageResult(result)
                }
                is Result.Error -> {
                    mutableCount.value = R.string.restore_all_fail
                }
            }
        }
    }

    override fun requestPurchase(request: PurchaseRequest) {
        // Unlike refresh, the flag is set before the coroutine starts.
        mutableFlag.value = true
        viewModelScope.launch {
            val result = withContext(ioDispatcher) {
                useCase.purchaseProduct(request)
            }
            mutableFlag.value = false
            when (result) {
                is Result.Success -> {

                    val state = result.state
                    // A null state means the response carries a product page. That list replaces
                    // the current one unsorted, and a null product list publishes null.
                    if (state == null) {

                        require(result.data is ProductPage.Interactive)
                        val page = result.data as ProductPage.Interactive
                        val guest = useCase.isGuest()
                        val productPage = page.products?.map { products ->
                            ProductState.InteractiveState(
                                products,
                                guest
                            )
                        }
                        mutableProducts.value = productPage
                    } else {
                        // A returned state is published as-is, and the product list is left
                        // unchanged.
                        mutableState.value = state
                    }
                }
                is Result.Error -> {
                    mutableState.value = result.error
                }
            }
        }
    }

    override fun requestVerification(productId: String) {
        viewModelScope.launch {
            mutableFlag.value = true
            val result = withContext(ioDispatcher) { useCase.fetchProductPage() }
            mutableFlag.value = false
            when (result) {
                is Result.Success -> {
                    require(result.data is ProductPage.Interactive)
                    val pageData = result.data as ProductPage.Interactive
                    mutableBanner.value = pageData.header
                    setProducts(pageData.products)
                    setNotices(
                        notices = pageData.notices.orEmpty()
                    )
                    // If the holder is null, the coroutine ends here.
                    with(mutableProducts.value ?: return@launch) {
                        // Takes the first product whose in-app SKU equals productId. Entries with
                        // no SKU never match, and no match leaves the block without selecting
                        // anything.
                        val state = firstOrNull { item ->
                            item.product?.inApp?.sku?.let { it == productId } ?: false
                        } ?: return@with
                        // A fresh state is built with the current guest flag, and the whole list
                        // is passed in as the candidates.
                        val targetState = ProductState.InteractiveState(
                            state.product!!,
                            useCase.isGuest()
                        )
                        selectProduct(targetState, this)
                    }
                }
                is Result.Error -> {
                    // On error the page is cleared: no banner, an empty product list and no
                    // notices.
                    mutableBanner.value = null
                    setProducts(null)
                    setNotices(emptyList())
                }
            }
        }
    }

    override fun selectPage(page: Int) {
        // Zero or negative pages throw IllegalArgumentException before any fetch starts.
        require(page > 0) {
            "value must be greater than 1."
        }
        viewModelScope.launch {
            mutableFlag.value = true
            val result = withContext(ioDispatcher) { useCase.fetchProductPage() }
            mutableFlag.value = false
            when (result) {
                is Result.Success -> {
                    this@ProductViewModelImpl.applyPageResult(result)
                }
                is Result.Error -> {
                    // Retries are offered until the fifth attempt.
                    if (page < 5) {
                        // For example, an error on page 4 publishes the error paired with 5, while
                        // an error on page 5 sets the event to null.
                        mutableStateCode.value = Pair(result.error, page + 1)
                    } else {
                        mutableEvent.value = null
                    }
                }
            }
        }
    }

    override fun selectProduct(product: Product) {
        // A Product that is not Product.Interactive throws ClassCastException here.
        mutableSelectedProduct.value = product as Product.Interactive
    }
}
