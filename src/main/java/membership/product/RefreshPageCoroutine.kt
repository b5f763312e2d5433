/*
 * Reloads the product page off the caller's thread and then applies it to the view model's banner,
 * products and notices. On success the page must be interactive. On error those values are
 * cleared, and any other result leaves them as they were. refreshPage launches this in
 * viewModelScope.
 */
package membership.product

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.data.Product
import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.hasProductJ
import kr.co.sysavan.ssgamelib.R

suspend fun ProductViewModelImpl.RefreshPageCoroutine() {
    // withContext returns to the calling dispatcher, so the state writes below run there and not
    // on ioDispatcher.
    val result = withContext(ioDispatcher) {
        RefreshPageResultCoroutine()
    }

    when (result) {
        is Result.Success -> {
            val data = (result.data as? ProductPage.Interactive)
            // Any other page type throws IllegalArgumentException out of the coroutine.
            require(data != null)

            mutableBanner.value = data.header

            setProducts(data.products)

            setNotices(data.notices ?: emptyList())

            if (mutableProducts.value?.map { it.product as Product.Interactive }.hasProductJ()) {
                mutableCount.value = R.string.require_login_when_has_total_subs
            }
        }

        is Result.Error -> {
            mutableBanner.value = null

            setProducts(null)
            setNotices(emptyList())
        }

        else -> {
        }
    }
}

/**
 * Starts the page refresh in the view model's scope; the entry point for Java callers.
 */
fun ProductViewModelImpl.refreshPage(): Job = viewModelScope.launch { RefreshPageCoroutine() }
