/*
 * Rebuilds the owned-items list of OwnedItemsFragment on each change: the adapter's items are
 * cleared, one row is added per NC product, and the whole list is redrawn.
 */
package membership.product

import androidx.lifecycle.Observer
import kr.co.sysavan.pinkfongid.membership.data.Product
import membership.pricing.ProductState

/**
 * Lists the page's NC items in the developer menu with their ownership.
 */
class ProductsObserver(private val fragment: OwnedItemsFragment) : Observer<List<ProductState<Product.Interactive>>?> {
    override fun onChanged(value: List<ProductState<Product.Interactive>>?) {
        val adapter = fragment.listAdapter
        adapter.items.clear()
        // A null list leaves the adapter empty, and states without a product are skipped.
        value.orEmpty().mapNotNull { it.product }.filter { it.isNcItem }.forEach {
            adapter.items.add(
                OwnedItemsFragment.OwnedItemsAdapter.Item(
                    it.inApp?.sku ?: "???", it.type, it.inApp?.oldPurchaseToken, it.isSubscribed, it.isBindingCurrentId
                )
            )
        }
        adapter.notifyDataSetChanged()
    }
}
