package legacy.pinkfongtv

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.internal.ads.lk1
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

class ProductViewModelImpl : MembershipViewModel<Product.Ptv>(null) {

    companion object {
        private const val RETRY_COUNT_LIMIT = 5
    }

    init {
        // Loading begins as soon as the view model is constructed.
        refreshPage()
        TODO()
    }

    override fun showDialog(activity: FragmentActivity, backType: Int) {
        lk1.e(this).launch {
            TODO()
        }
    }

    // Reloads the page, then starts the purchase of the product whose in-app sku matches
    override fun requestVerification(sku: String) {
        lk1.e(this).launch {
            // The flag is raised only around the background call and lowered before either result
            // is handled.
            mutableFlag.value = true
            val result: Result = withContext(Dispatchers.IO) { TODO() }
            mutableFlag.value = false
            when (result) {
                is Result.Success -> {
                    require(result.data is ProductPage.Ptv)
                    val data = result.data as ProductPage.Ptv
                    mutableBanner.value = data.header
                    setProducts(data.products)
                    setNotices(data.notices ?: emptyList())
                    val list = products.value ?: return@launch
                    // If no product carries the given sku, the page stays refreshed but no
                    // purchase starts.
                    val bundle = list.firstOrNull {
                        (it.product as Product.Ptv).inApp?.sku == sku
                    } ?: return@launch
                    requestPurchase(bundle, list)
                }
                is Result.Error -> {
                    // On failure the banner, products and notices are all cleared so no stale page
                    // stays visible.
                    mutableBanner.value = null
                    setProducts(null)
                    setNotices(emptyList())
                }
            }
        }
    }

    override fun onRefresh() {
        lk1.e(this).launch {
            mutableFlag.value = true
            val result: Result = withContext(Dispatchers.IO) { TODO() }
            mutableFlag.value = false
            when (result) {
                is Result.Success -> applySyncResult(result)
                is Result.Error -> mutableMessage.value = R.string.restore_all_fail
            }
        }
    }

    // Sync attempt number `page`; a failure asks for the next attempt until the limit is reached
    override fun onPageSelected(page: Int) {
        // Attempt numbers start at 1; zero or negative throws IllegalArgumentException before any
        // work starts.
        require(page > 0) { "value must be greater than 1." }
        lk1.e(this).launch {
            mutableFlag.value = true
            val result: Result = withContext(Dispatchers.IO) { TODO() }
            mutableFlag.value = false
            when (result) {
                is Result.Success -> applySyncResult(result)
                is Result.Error -> {
                    // Attempts count from 1, so at most RETRY_COUNT_LIMIT (5) syncs run; a failure
                    // on attempt 5 stops retrying and reports the failure instead.
                    if (page >= RETRY_COUNT_LIMIT) {
                        mutableSyncFailed.value = null
                    } else {
                        // Emits the error state with the next attempt number, e.g. a failure on
                        // attempt 2 asks for attempt 3.
                        mutablePageCode.value = Pair(result.state, page + 1)
                    }
                }
            }
        }
    }

    private fun refreshPage() {
        lk1.e(this).launch {
            val result: Result = withContext(Dispatchers.IO) { TODO() }
            when (result) {
                is Result.Success -> {
                    require(result.data is ProductPage.Ptv)
                    val data = result.data as ProductPage.Ptv
                    mutableBanner.value = data.header
                    setProducts(data.products)
                    setNotices(data.notices ?: emptyList())
                    val page = products.value?.map { it.product as Product.Ptv }
                    if (hasPtvUOrJ(page)) {
                        mutableMessage.value = R.string.require_login_when_has_total_subs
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
        // Null and empty both become an empty list, so observers never receive null products.
        mutableProducts.value = if (products.isNullOrEmpty()) emptyList() else TODO()
    }

    override fun selectProduct(product: Product) {
        // Any product other than Product.Ptv throws ClassCastException.
        mutableSelectedProduct.value = product as Product.Ptv
    }

    override fun requestPurchase(request: PurchaseRequest) {
        // Only Google subscription requests are accepted; any other request throws before the
        // coroutine launches.
        require(request is PurchaseRequest.Google.Subs)
        lk1.e(this).launch {
            mutableFlag.value = true
            val result: Result = withContext(Dispatchers.IO) { TODO() }
            mutableFlag.value = false
            when (result) {
                is Result.Success -> {
                    val state = result.state
                    if (state == null) {
                        require(result.data is ProductPage.Ptv)
                        TODO()
                    }
                    mutableState.value = state
                }
                is Result.Error -> mutableState.value = result.state
            }
        }
    }

    private fun applySyncResult(result: Result.Success) {
        require(result.data is ProductPage.Ptv)
        val data = result.data as ProductPage.Ptv
        mutableBanner.value = data.header
        setProducts(data.products)
        setNotices(data.notices ?: emptyList())
        val page = products.value?.map { it.product as Product.Ptv }
        // A login prompt takes priority over the success message when the page holds the products
        // hasPtvUOrJ matches.
        mutableMessage.value =
            if (hasPtvUOrJ(page)) R.string.require_login_when_has_total_subs
            else R.string.restore_all_success
    }

    fun requestPurchase(bundle: ProductState<Product.Ptv>, list: List<ProductState<Product.Ptv>>) {
        // An empty product list shows an unavailable message instead of purchasing.
        if (list.isEmpty()) {
            mutableMessage.value = R.string.membership_item_unavailable
        } else {
            val products = list.map { it.product as Product.Ptv }
            TODO()
        }
    }
}
