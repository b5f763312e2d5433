package kr.co.sysavan.pinkfongid.membership.data

/** Kotlin call forms of the ProductKt / OwnedItemKt helpers. */
fun filterUsable(items: List<OwnedItem>): ArrayList<OwnedItem> = OwnedItemKt.filterUsable(items)

fun List<OwnedItem>.flattenSkuGroups(): List<String> = OwnedItemKt.flattenSkuGroups(this)

fun List<Product>.getProductIds(): List<String> = ProductKt.getProductIds(this)

fun List<Product>.attachSkuDetails(skuDetails: List<SkuDetail>) = ProductKt.attachSkuDetails(this, skuDetails)

/** A total subscription or an nc-item bound to another PinkfongID: the page asks to log in. */
fun List<Product>?.hasProductJ(): Boolean =
    ProductKt.hasTotalSubscribedByOtherId(this?.let { ArrayList(it) }) ||
        (!isNullOrEmpty() && ProductKt.hasNcItemSubscribedByOtherId(ArrayList(this)))

fun hasPtvUOrJ(products: List<Product.Ptv>?): Boolean = ProductKt.hasPtvOrTotalSubscribedByOtherId(products?.let { ArrayList(it) })
