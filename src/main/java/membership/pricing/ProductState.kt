/*
 * Holds the state of a product together with the login flag, and derives a sale discount from the
 * product's store prices. The two data classes wrap different product kinds but use identical lock
 * rules. Premium lock covers subscriptions from other stores, scheduled sales and down/upgrades
 * from other stores. Trial lock adds isNotSupportedCountry, and restriction adds the product's own
 * subscription and down/upgrade flags.
 */
package membership.pricing

import kr.co.sysavan.pinkfongid.membership.data.Product
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail

sealed class ProductState<T: Product> : BaseState() {

    abstract val product: T?
    abstract val isLoggedIn: Boolean

    val discountPercent: Int?
        get() {
            if (isPremiumLocked) return null
            val sale = product!!.getSaleDetail()
            val original = product!!.getOriginalDetail()
            val salePrice = if (sale != null && original != null) {
                when (sale) {
                    is SkuDetail.Google -> when (original) {
                        is SkuDetail.Google -> {
                            val salePrice = sale.priceAmountMicros
                            // The percentage is truncated: an original of 10,000,000 micros and a
                            // sale of 7,000,000 give 30.
                            val originalPrice = original.priceAmountMicros
                            ((originalPrice - salePrice) / originalPrice.toFloat() * 100).toInt()
                        }

                        else -> null
                    }

                    else -> null
                }
            } else {
                null
            }
            // Values outside 1..100 become null, so a zero discount or a price rise shows nothing;
            // a zero original price yields NaN or infinity, which also ends up outside the range.
            return if (salePrice != null && (1 <= salePrice && salePrice < 101)) {
                salePrice
            } else {
                null
            }
        }

    data class InteractiveState(
        override val product: Product.Interactive,
        override val isLoggedIn: Boolean,
    ) : ProductState<Product.Interactive>() {

        override val isRestricted get() = with(product) {
            isSubscribed || isReadyForDownUpGrade || isSubscribedFromOtherStores || isScheduledSale || isReadyForDownUpGradeFromOtherStore
        }

        override val isPremiumLocked get() = with(product) {
            isSubscribedFromOtherStores || isScheduledSale || isReadyForDownUpGradeFromOtherStore
        }

        override val isTrialLocked get() = with(product) {
            isScheduledSale || isSubscribedFromOtherStores || isReadyForDownUpGradeFromOtherStore || isNotSupportedCountry
        }
    }

    data class Ptv(
        override val product: Product.Ptv,
        override val isLoggedIn: Boolean,
    ) : ProductState<Product.Ptv>() {

        override val isRestricted get() = with(product) {
            isSubscribed || isReadyForDownUpGrade || isSubscribedFromOtherStores || isScheduledSale || isReadyForDownUpGradeFromOtherStore
        }

        override val isPremiumLocked get() = with(product) {
            isSubscribedFromOtherStores || isScheduledSale || isReadyForDownUpGradeFromOtherStore
        }

        override val isTrialLocked get() = with(product) {
            isScheduledSale || isSubscribedFromOtherStores || isReadyForDownUpGradeFromOtherStore || isNotSupportedCountry
        }
    }
}
